package com.ss.union.game.sdk.core.base.adn_check.in;

import com.ss.union.game.sdk.core.base.adn_check.callback.AdnReportCallback;

public interface IAdnCheckReport<T> {
    void report(T data, AdnReportCallback adnReportCallback);
}
