/*
 * A flow step that posts device details to the distribution-config endpoint and hands the returned
 * "data" object to each config parser. On success it always finishes the step, even when the
 * response carries no data. On a network error it reports a parameter-error failure to the init
 * callback and sends two init events, and it does not call finish.
 */
package com.ss.union.game.sdk.core.base.init.item;

import android.provider.Settings;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.common.util.DeviceUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AdnCheckConfigManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.GameOptionConfig;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.init.constant.InitResultCodes;
import com.ss.union.game.sdk.core.base.init.event.InitEventReporter;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;

import org.json.JSONObject;

/**
 * 分发配置请求
 */
public class AppConfigInitItem extends FlowItem {
    @Override
    public void doIt() {
        requestAppConfig();
    }

    /**
     * 请求初始化配置参数
     */
    private void requestAppConfig() {
        // Integer division by 1000, for example 2,400,000 becomes 2400, with any remainder
        // dropped.
        int cpu = DeviceUtils.getCPUMaxFreqKHz() / 1000;//cpu频率
        // Divides by 1024 twice, for example 4,294,967,296 becomes 4096.
        long ram = DeviceUtils.getTotalMemory() / 1024 / 1024;//内存
        CoreNetClient.post(CoreUrls.URL_DISTRIBUTION_CONFIG)
                .param("ram_mem", ram)
                .param("cpu_freq", cpu)
                .param("device_id", AppLogManager.getInstance().getDid())
                .param("openudid", Settings.Secure.getString(GlobalApplicationUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID))
                .api(new ICoreNetCallback() {
                    @Override
                    public void onNetError(ICoreNetRequest request, CoreNetResponse response) {
                        // The request was built with post, so the callback casts it to
                        // ACoreRequestPost before passing it to the typed handler.
                        handleError((ACoreRequestPost) request, response);
                    }

                    @Override
                    public void onNetSuccess(ICoreNetRequest request, CoreNetResponse response) {
                        handleSuccess((ACoreRequestPost) request, response);
                    }

                    // Reports code 4 to the init callback and then sends a "fail" result event and
                    // a failure event. The step is left unfinished.
                    public void handleError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);
                        SDKInitController.getInitCallback().onInitFailed(InitResultCodes.codeParamError, InitResultCodes.msgParamError);
                        InitEventReporter.reportResult("fail");
                        //4-参数错误
                        InitEventReporter.reportFailure(InitResultCodes.codeParamError + "", InitResultCodes.msgParamError);
                    }

                    public void handleSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);
                        // If the response or its body is null, parsing is skipped but the step
                        // still finishes below.
                        if (response != null && response.data != null) {
                            // optJSONObject returns null when "data" is missing or is not an
                            // object, and that null is passed to every parser in turn.
                            JSONObject data = response.data.optJSONObject("data");
                            GameOptionConfig.GameOption.updateGameOption(data);
                            LGOptAdConfigManager.getInstance().parse(data);
                            AdnCheckConfigManager.parse(data);
                            ConfigManager.AdConfig.parse(data);
                            SdkServiceConfig.getDefault().parse(data);
                        }
                        // AppConfigInitItem.this refers to the flow step and not the anonymous
                        // callback, so this finishes the step itself.
                        AppConfigInitItem.this.finish();
                    }
                });

    }

    @Override
    public String toString() {
        return "AppConfigInit";
    }
}
