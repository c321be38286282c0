/*
 * Holds one target of type T for subclasses to forward calls to; connect replaces it and
 * disConnect clears it to null.
 */
package com.ss.union.game.sdk.core.base.router.base;

import com.ss.union.game.sdk.core.base.router.base.in.IRouterConnector;

public class BaseRouterConnector<T> implements IRouterConnector<T> {
    protected T target;

    @Override
    public void connect(T target) {
        this.target = target;
    }

    @Override
    public void disConnect() {
        this.target = null;
    }
}
