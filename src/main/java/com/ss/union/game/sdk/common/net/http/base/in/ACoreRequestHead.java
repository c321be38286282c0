package com.ss.union.game.sdk.common.net.http.base.in;

public abstract class ACoreRequestHead implements ICoreNetRequest<ACoreRequestHead> {

    @Override
    public String method() {
        return "HEAD";
    }
}
