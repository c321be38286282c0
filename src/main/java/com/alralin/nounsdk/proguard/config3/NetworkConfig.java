/*
 * Supplies the reward module's network settings: fixed URL prefixes, plus host, common headers,
 * GET/POST execution and URL parameter appending delegated to RequestHelper. putCommonParams
 * builds the common parameter map in order. AppLogProxy fills the base entries first, then module
 * and host version fields, a _csr flag, the session id and aid reconciliation are added.
 * getSafeHostList returns null, checkResponseException returns 0, and URL filtering returns its
 * input unchanged.
 */
package com.alralin.nounsdk.proguard.config3;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.Level;
import com.bytedance.pangrowth.reward.IAppConfig;
import com.bytedance.pangrowth.reward.core.helper.RequestHelper;
import com.bytedance.pangrowth.reward.core.helper.SdkFlags;
import com.bytedance.pangrowth.reward.helper.AppLogProxy;
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatNetworkConfig;
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;
import com.bytedance.ug.sdk.luckycat.api.utils.ToolUtils;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NetworkConfig implements ILuckyCatNetworkConfig {


    private final ILuckyCatService luckyCatService = ServiceManager.getInstance().getService(ILuckyCatService.class);
    private final IAppConfig appConfig;

    public NetworkConfig(IAppConfig appConfig) {
        this.appConfig = appConfig;
    }

    @Override
    public String getUrlPrefix() {
        return "luckycat/open";
    }

    @Override
    public String getHost() {
        return RequestHelper.INSTANCE.getHost();
    }

    @Override
    public NetResponse executeGet(int type, String url, Map<String, String> headers) throws Exception {
        return RequestHelper.INSTANCE.get(type, url, headers);
    }

    @Override
    public NetResponse executePost(int type, String url, JSONObject jsonBody, Map<String, String> headers) throws Exception {
        return RequestHelper.INSTANCE.request(type, url, jsonBody, headers);
    }


    @Override
    public String addCommonParams(String url, boolean isPlain) {
        return RequestHelper.INSTANCE.addCommonParams(url, isPlain);
    }

    @Override
    public void putCommonParams(Map<String, String> params, boolean isPlain) {
        // Runs first so the entries put below overwrite any same-named keys it set.
        AppLogProxy.INSTANCE.putCommonParams(SdkFlags.INSTANCE.getContext(), params, isPlain, Level.L1);
        // Fixed module version values that do not depend on the host app.
        params.put("luckycat_version_name",  "3.0.0");
        params.put("luckycat_version_code", String.valueOf(300020));
        params.put("host_version_name", ToolUtils.getAppVersionName());
        params.put("host_version_code", String.valueOf(ToolUtils.getAppVersionCode()));
        // Added only when SdkFlags reports isCsr as false; otherwise the key is left as
        // AppLogProxy set it, or absent.
        if(!SdkFlags.INSTANCE.isCsr()) {
            params.put("_csr", "1");
        }
        String ssid = AppLogProxy.INSTANCE.getSsid();
        // A null or empty ssid leaves the key out rather than sending an empty value.
        if(!TextUtils.isEmpty(ssid)) {
            params.put("luckycat_tob_ssid", ssid);
        }

        // Any throwable in the aid check is swallowed, so every parameter added above is kept.
        try {
            String k = "aid";
            String hostAid = params.get(k);
            String sdkAid = SdkFlags.INSTANCE.getAppId();
            // aid is rewritten only when the map already holds a non-empty value that differs from
            // the SDK's app id. For example, host aid "A" with SDK aid "B" becomes "B", while a
            // missing aid stays missing.
            if(!TextUtils.isEmpty(hostAid) && !hostAid.equals(sdkAid)) {
                params.put(k, sdkAid);
            }
        }catch (Throwable throwable) {
        }
    }

    @Override
    public Map<String, String> getCommonHeaders() {
        return RequestHelper.INSTANCE.getCommonHeaders();
    }


    @Override
    public String filterUrlOnUIThread(Context context, String url) {
        Logger.d("LuckyCatNetworkConfig", "filter:" + url);
        // Only logged; the URL is returned as is.
        return url;
    }

    @Override
    public String getPageUrlPrefix() {
        return "luckycat/open_fission_falcon";
    }

    @Override
    public List<String> getSafeHostList() {
        return null;
    }

    @Override
    public int checkResponseException(Throwable e) {
        return 0;
    }
}
