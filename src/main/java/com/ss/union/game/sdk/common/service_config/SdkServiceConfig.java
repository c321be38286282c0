/*
 * Process-wide holder of the online SDK switches, created on the first call to getDefault. parse
 * takes "service_config" from a response object and passes its "core", "service", "account", "pay"
 * and "ad" sections to the matching component configs. Each of those configs keeps its prior
 * values for any key that is missing. A null data object or a missing "service_config" leaves
 * every switch untouched.
 */
package com.ss.union.game.sdk.common.service_config;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

import org.json.JSONObject;

public class SdkServiceConfig {
    /**
     * Because the holder class is only initialized on first access, the single instance is created
     * lazily, and the JVM's class-initialization rules make that creation thread-safe without
     * locking.
     */
    private static class SingletonHolder {
        static SdkServiceConfig INSTANCE = new SdkServiceConfig();
    }

    public static SdkServiceConfig getDefault() {
        return SingletonHolder.INSTANCE;
    }

    private SdkServiceConfig() {
    }

    //core 相关SDK开关
    public CoreComponentConfig coreComponentConfig = new CoreComponentConfig();
    //service 服务类SDK开关
    public ServiceComponentConfig serviceComponentConfig = new ServiceComponentConfig();
    //Account 账号系统开关
    public AccountComponentConfig accountComponentConfig = new AccountComponentConfig();
    //pay相关SDK开关
    public PayComponentConfig payComponentConfig = new PayComponentConfig();
    //ad相关SDK开关，主要是广告商的SDK
    public AdComponentConfig adComponentConfig = new AdComponentConfig();

    public void parse(JSONObject dataObject) {
        if (dataObject == null) {
            LogUtils.log("dataObject is null");
            return;
        }

        JSONObject serviceConfig = dataObject.optJSONObject("service_config");
        if (serviceConfig == null) {
            LogUtils.log("serviceConfig is null");
            return;
        }

        // Any sub-section may be absent; in that case optJSONObject yields null, and each
        // component's parse only logs and keeps its values.
        JSONObject core = serviceConfig.optJSONObject("core");

        coreComponentConfig.parse(core);

        JSONObject service = serviceConfig.optJSONObject("service");
        serviceComponentConfig.parse(service);

        JSONObject account = serviceConfig.optJSONObject("account");
        accountComponentConfig.parse(account);

        JSONObject pay = serviceConfig.optJSONObject("pay");
        payComponentConfig.parse(pay);

        JSONObject ad = serviceConfig.optJSONObject("ad");
        adComponentConfig.parse(ad);
    }
}
