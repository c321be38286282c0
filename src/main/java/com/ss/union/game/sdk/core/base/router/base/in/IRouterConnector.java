package com.ss.union.game.sdk.core.base.router.base.in;

public interface IRouterConnector<T> {
    void connect(T target);

    void disConnect();
}
