package com.ss.union.game.sdk.core.base.adn_check.callback;

public interface AdnCheckCallback<T> {
    void onSuccess(T data);

    void onFailure(String message);
}
