package com.ss.union.game.sdk.core.base.adn_check.callback;

public interface AdnReportCallback {
    void onSuccess();

    void onFailure(int code, int message);
}
