package com.ss.union.game.sdk.common.net.http.base.in;

public abstract class ACoreRequestPost implements ICoreNetRequest<ACoreRequestPost> {

    @Override
    public String method() {
        return "POST";
    }

    /**
     * 添加表单参数
     */
    public abstract ACoreRequestPost param(String key, Object value);
}
