/*
 * Decorator around another reporter that skips results already reported successfully. A result's
 * key is its network type, ad type and unit id. A key is stored only when the wrapped reporter
 * calls onSuccess, so a failed report leaves the key out and a later identical result is sent
 * again.
 */
package com.ss.union.game.sdk.core.base.adn_check.impl;

import com.ss.union.game.sdk.core.base.adn_check.callback.AdnReportCallback;
import com.ss.union.game.sdk.core.base.adn_check.entity.RitIdCheckResult;
import com.ss.union.game.sdk.core.base.adn_check.in.IAdnCheckReport;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import java.util.HashMap;
import java.util.Map;

public class AdnRitIdReportCacheStrategy implements IAdnCheckReport<RitIdCheckResult> {
    /**
     * Maps a result key to true. Entries are only ever added, and only with the value true, so the
     * map grows by one entry for each distinct reported key.
     */
    private final Map<String, Boolean> cache = new HashMap<>();
    private IAdnCheckReport<RitIdCheckResult> report;

    public AdnRitIdReportCacheStrategy(IAdnCheckReport<RitIdCheckResult> report) {
        this.report = report;
    }

    @Override
    public void report(RitIdCheckResult reportData, AdnReportCallback adnReportCallback) {
        if (hasCache(reportData)) {
            print("There is no need to report");
            return;
        }

        // Wraps the caller's callback so that the key is stored before success is passed on, and a
        // failure is forwarded without being cached.
        AdnReportCallback reportCallback = new AdnReportCallback() {
            @Override
            public void onSuccess() {
                cacheRitId(reportData);
                adnReportCallback.onSuccess();
            }

            @Override
            public void onFailure(int code, int message) {
                adnReportCallback.onFailure(code, message);
            }
        };

        report.report(reportData, reportCallback);

    }


    private boolean hasCache(RitIdCheckResult reportData) {
        // An absent key means the result has not been reported yet. Because stored values are
        // always true, a present key means it has.
        return cache.containsKey(getCacheKey(reportData)) && cache.get(getCacheKey(reportData));
    }

    private void cacheRitId(RitIdCheckResult reportData) {
        cache.put(getCacheKey(reportData), true);
    }

    private String getCacheKey(RitIdCheckResult reportData) {
        // Joins the string forms of the network type, ad type and unit id with underscores. A null
        // unit id becomes the text "null", so all null ids of one network and ad type share a
        // single key.
        return reportData.adNetInfo.adnType + "_" + reportData.adType + "_" + reportData.ritId;
    }

    private static void print(String msg) {
        LogCoreUtils.log(msg);
    }
}
