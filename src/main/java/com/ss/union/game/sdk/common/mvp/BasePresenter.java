package com.ss.union.game.sdk.common.mvp;

public class BasePresenter<V extends BaseView> implements IPresenter<V> {
    protected V view;

    @Override
    public void attach(V view) {
        this.view = view;
    }

    @Override
    public void detach() {
        view = null;
    }
}
