/*
 * Registers detectors for three ad networks once, in the static block, and hooks them only when
 * the game option for ad network detection is on. init builds one reporting chain, in which a
 * caching layer wraps the event reporter. It hands a single CheckRitIdCallback to every detector,
 * so results from all networks share the same cache and report callback. Detection failures are
 * only logged, while successful results flow on to the reporter.
 */
package com.ss.union.game.sdk.core.base.adn_check;

import com.ss.union.game.sdk.core.base.adn_check.callback.AdnCheckCallback;
import com.ss.union.game.sdk.core.base.adn_check.callback.AdnReportCallback;
import com.ss.union.game.sdk.core.base.adn_check.entity.RitIdCheckResult;
import com.ss.union.game.sdk.core.base.adn_check.impl.AdnRitIdReportCacheStrategy;
import com.ss.union.game.sdk.core.base.adn_check.impl.AdnRitIdReportImpl;
import com.ss.union.game.sdk.core.base.adn_check.impl.GdtCheck;
import com.ss.union.game.sdk.core.base.adn_check.impl.KsCheck;
import com.ss.union.game.sdk.core.base.adn_check.impl.PangolinCheck;
import com.ss.union.game.sdk.core.base.adn_check.in.IAdnCheck;
import com.ss.union.game.sdk.core.base.adn_check.in.IAdnCheckReport;
import com.ss.union.game.sdk.core.base.config.GameOptionConfig;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import java.util.ArrayList;
import java.util.List;

public class AdNetCheckManager {
    /**
     * Filled once when the class loads and shared by every init call. Each call to init hooks
     * every detector again with a fresh callback and a fresh, empty cache.
     */
    private static final List<IAdnCheck<RitIdCheckResult>> ritIdCheckImpl = new ArrayList<>();

    static {
        ritIdCheckImpl.add(new PangolinCheck());
        ritIdCheckImpl.add(new GdtCheck());
        ritIdCheckImpl.add(new KsCheck());
    }

    public static void init() {
        // When the option is off, no detector is hooked, so no result is ever produced or
        // reported.
        if (!openAdnCheck()) {
            LogCoreUtils.log("Adn check is not enabled");
            return;
        }

        ReportRitIdCallback reportCallback = new ReportRitIdCallback();
        // The cache lives in this strategy instance, so duplicate results are suppressed only
        // within the chain built by this init call.
        IAdnCheckReport<RitIdCheckResult> report = new AdnRitIdReportCacheStrategy(new AdnRitIdReportImpl());
        CheckRitIdCallback adnCheckCallback = new CheckRitIdCallback(report, reportCallback);
        for (IAdnCheck<RitIdCheckResult> ritIdCheck : ritIdCheckImpl) {
            ritIdCheck.hook(adnCheckCallback);
        }
    }

    /**
     * 是否开启 Adn 支持检测
     */
    private static boolean openAdnCheck() {
        return GameOptionConfig.GameOption.OtherConfig.enableAdnDetect();
    }

    /**
     * Only logs the outcome of a report; nothing is retried here.
     */
    private static class ReportRitIdCallback implements AdnReportCallback {

        @Override
        public void onSuccess() {
            LogCoreUtils.log("report ritId success");
        }

        @Override
        public void onFailure(int code, int message) {
            LogCoreUtils.log("code = " + code + "message = " + message);
        }
    }

    /**
     * Turns detector output into reports: successes go to the caching reporter, and failures,
     * including the hook failure messages the detectors send, are only logged.
     */
    private static class CheckRitIdCallback implements AdnCheckCallback<RitIdCheckResult> {

        private final IAdnCheckReport<RitIdCheckResult> reporter;
        private final AdnReportCallback adnReportCallback;

        public CheckRitIdCallback(IAdnCheckReport<RitIdCheckResult> report, AdnReportCallback callback) {
            reporter = report;
            this.adnReportCallback = callback;
        }

        @Override
        public void onSuccess(RitIdCheckResult data) {
            reporter.report(data, adnReportCallback);
        }

        @Override
        public void onFailure(String message) {
            LogCoreUtils.log(message);
        }

    }
}
