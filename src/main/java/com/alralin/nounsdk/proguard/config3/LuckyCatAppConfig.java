/*
 * Supplies the LuckyCat reward SDK with host-app configuration through the ILuckyCatAppConfig
 * callbacks. The identity getters forward to the SdkFlags, AppLogProxy and DeviceInfo singletons.
 * openSchema routes a URI by its host to the red-package function taken from the RedConfig at
 * construction. getExtraConfig builds a fresh JSON of feature switches, error-code messages and
 * task-tab URLs on each call. The RedConfig and its red-package function are fixed by the
 * constructor and shared by every method.
 */
package com.alralin.nounsdk.proguard.config3;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.pangrowth.reward.DpSDKClickType;
import com.bytedance.pangrowth.reward.api.AbsRedPackageFunc;
import com.bytedance.alralin.reward.api.RedConfig;
import com.bytedance.pangrowth.reward.core.helper.DeviceInfo;
import com.bytedance.pangrowth.reward.core.helper.PangrowthCore;
import com.bytedance.pangrowth.reward.core.helper.SdkFlags;
import com.bytedance.pangrowth.reward.helper.AppLogProxy;
import com.bytedance.sdk.dp.DPUpdate;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAppConfig;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.alralin.nounsdk.api.utils.ApiHost;
import com.alralin.nounsdk.proguard.keyinfo.AbManager;
import com.alralin.nounsdk.proguard.secmanager.SecManager;
import com.alralin.nounsdk.proguard.status.ExtraStatus;
import com.alralin.nounsdk.proguard.status.StatusManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckyCatAppConfig implements ILuckyCatAppConfig {
    private final RedConfig redConfig;
    /**
     * Read once from the RedConfig; when it is null, every click or schema action in openSchema is
     * skipped while the method still returns true.
     */
    private final AbsRedPackageFunc redPackageFunc;
    private String name = "";

    /**
     * Calls getCatFunction on the argument right away, so a null RedConfig throws here rather than
     * in a later call.
     */
    public LuckyCatAppConfig(RedConfig redConfig) {
        this.redConfig = redConfig;
        this.redPackageFunc = redConfig.getCatFunction();
    }

    @Override
    public int getAppId() {
        String tmpId = "";
        try {
            tmpId = SdkFlags.INSTANCE.getAppId();
            Logger.d("LuckycatAppConfig", "getAppId(): " + tmpId);
            // Parses the app id string from SdkFlags; a null or non-numeric value such as "abc"
            // throws NumberFormatException, which is logged and turns into a result of 0.
            return Integer.parseInt(tmpId);
        } catch (Exception e) {
            Logger.e("LuckycatAppConfig", "getAppId() " + e.getMessage());
        }
        return 0;
    }

    @Override
    public String getDeviceId() {
        return AppLogProxy.INSTANCE.getDid();

    }

    @Override
    public String getInstallId() {
        return AppLogProxy.INSTANCE.getInstallId();
    }

    @Override
    public String getAndroidId() {
        return DeviceInfo.INSTANCE.getAndroidId();

    }

    @Override
    public String getOaid() {
        return DeviceInfo.INSTANCE.getOaid();

    }

    /**
     * Does nothing, so task-tab navigation requests from the SDK have no effect here.
     */
    @Override
    public void goToTaskTab(Activity activity, String source) {
    }

    /**
     * Dispatches a URI by its host: microapp or microgame go to clickMicroAppButton, opendp opens
     * a content feed chosen by its type query parameter, and any other host is passed to the
     * red-package function's openSchema. Returns true on every path, including empty URIs and
     * exceptions, so the caller always sees the schema as handled.
     */
    @Override
    public boolean openSchema(Context context, String uri) {
        Logger.d("LuckycatAppConfig", "openSchema:" + uri);
        try {
            if (!TextUtils.isEmpty(uri)) {
                // Reported for every non-empty URI before parsing, whichever branch follows.
                SecManager.report(null, null, "click");
                Uri schemaUri = Uri.parse(uri);
                Logger.d("LuckycatAppConfig", "host :" + schemaUri.getHost());
                if (TextUtils.equals(schemaUri.getHost(), "microapp") || TextUtils.equals(schemaUri.getHost(), "microgame")) {
                    Logger.d("LuckycatAppConfig", "openSchema:micro:" + (null != redPackageFunc));
                    if (redPackageFunc != null) {
                        redPackageFunc.clickMicroAppButton(context, uri);
                    }
                } else {
                    if (TextUtils.equals(schemaUri.getHost(), "opendp")) {
                        // When PangrowthCore is not initialized, the opendp request is logged and
                        // dropped, still returning true.
                        if (!PangrowthCore.INSTANCE.isInitialized()) {
                            Logger.e("luckycat", "小视频sdk未初始化完成或未引入小视频sdk");
                            return true;
                        }
                        String type = schemaUri.getQueryParameter("type");
                        Logger.d("LuckycatAppConfig", "type:" + type);
                        // Extra parameters for the feed: from_luckycat is always 1, and task_key
                        // is added only when present and non-empty. For opendp?type=2&task_key=k1
                        // the map is {from_luckycat=1, task_key=k1} and the NEWS feed is opened.
                        Map<String, String> exMap = new HashMap<>();
                        exMap.put("from_luckycat", "1");
                        String taskKey = schemaUri.getQueryParameter("task_key");
                        if (!TextUtils.isEmpty(taskKey)) {
                            exMap.put("task_key", taskKey);
                        }
                        // A missing type gives null here, which makes the switch throw
                        // NullPointerException; the outer catch logs it. Types 1 to 4 map to
                        // DRAW_VIDEO, NEWS, GRID_VIDEO and DRAMA, and any other value only logs.
                        switch (type) {
                            case "1":
                                if (redPackageFunc != null) {
                                    // The extras go to DPUpdate only when StatusManager reports
                                    // INCLUDE_STATUS; the click itself happens in either status.
                                    if (StatusManager.getStatus() == ExtraStatus.INCLUDE_STATUS) {
                                        DPUpdate.setExtraFromLuckycat(exMap);
                                    }
                                    redPackageFunc.clickDPButton(context, DpSDKClickType.DRAW_VIDEO, exMap);
                                }
                                break;
                            case "2":
                                if (redPackageFunc != null) {
                                    if (StatusManager.getStatus() == ExtraStatus.INCLUDE_STATUS) {
                                        DPUpdate.setExtraFromLuckycat(exMap);
                                    }
                                    redPackageFunc.clickDPButton(context, DpSDKClickType.NEWS, exMap);
                                }
                                break;
                            case "3":
                                if (redPackageFunc != null) {
                                    if (StatusManager.getStatus() == ExtraStatus.INCLUDE_STATUS) {
                                        DPUpdate.setExtraFromLuckycat(exMap);
                                    }
                                    redPackageFunc.clickDPButton(context, DpSDKClickType.GRID_VIDEO, exMap);
                                }
                                break;
                            case "4":
                                if (redPackageFunc != null) {
                                    if (StatusManager.getStatus() == ExtraStatus.INCLUDE_STATUS) {
                                        DPUpdate.setExtraFromLuckycat(exMap);
                                    }
                                    redPackageFunc.clickDPButton(context, DpSDKClickType.DRAMA, exMap);
                                }
                                // falls through to the default log
                            default:
                                Logger.e("LuckycatAppConfig", "default:" + type);
                                break;
                        }
                    } else {
                        // Unrecognised hosts are logged at error level and forwarded unchanged to
                        // the red-package function.
                        Logger.e("LuckycatAppConfig", "custom schema--->" + uri);
                        if (redPackageFunc != null) {
                            redPackageFunc.openSchema(context, uri);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e("LuckycatAppConfig", "openSchema:" + e.getMessage());
        }
        return true;
    }

    /**
     * Builds a new JSONObject on every call with fixed feature switches; only
     * webview_preload_disable and the two URLs depend on SdkFlags. A JSONException stops the
     * filling and is printed, and the partly filled object is still returned.
     */
    @Override
    public JSONObject getExtraConfig() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("enable_fission", true);
            jsonObject.put("enable_pop_up_dialog", false);
            jsonObject.put("enable_profit_remind_dialog", false);
            jsonObject.put("auto_check_foreground", false);
            jsonObject.put("enable_pedometer", false);
            jsonObject.put("enable_webview_time_out", true);
            jsonObject.put("enable_red_dot", true);
            jsonObject.put("send_event_big_red_packet_data", false);
            jsonObject.put("enable_init_settings", false);
            jsonObject.put("show_red_packet_detail_from_task_done", true);
            jsonObject.put("show_big_red_packet", false);
            jsonObject.put("webview_preload_disable", SdkFlags.INSTANCE.isWebviewPreloadDisabled());
            // Maps server error codes to user-facing messages; any failure here is swallowed so
            // the outer object is still built.
            JSONObject jsonObject2 = new JSONObject();
            try {
                jsonObject2.put("10011", "奖励已过期，试试先玩其他任务吧～");
                jsonObject2.put("11003", "服务器开小差了，试试先玩其他任务吧～");
                jsonObject2.put("10012", "您已经领取过红包了哦");
                jsonObject2.put("10013", "您已经领取过红包了哦");
            } catch (Throwable th) {
            }

            jsonObject.put("had_received_red_packet_error_codes", jsonObject2);

            String host;
            // The test-environment flag picks the staging base URL, otherwise the production one,
            // each passed through ApiHost.base.
            if (!SdkFlags.INSTANCE.isTestEnv()) {
                host = ApiHost.base("https://reward-api.service.example");
            } else {
                host = ApiHost.base("https://boe-reward-api.staging.example");
            }
            String taskTabUrl = host + "/luckycat/open_fission_falcon/page/task";
            StringBuilder sb = new StringBuilder();
            sb.append(taskTabUrl);
            // The _csr=1 query is appended only when isCsr is false. For example, outside the test
            // environment with isCsr false, task_tab_url becomes the production base plus
            // /luckycat/open_fission_falcon/page/task?_csr=1.
            if (!SdkFlags.INSTANCE.isCsr()) {
                sb.append("?_csr=1");
            }

            // Same host choice and _csr rule as above, applied to the playlet task page.
            String v2_host;
            if (!SdkFlags.INSTANCE.isTestEnv()) {
                v2_host = ApiHost.base("https://reward-api.service.example");
            } else {
                v2_host = ApiHost.base("https://boe-reward-api.staging.example");
            }
            String taskTabUrl_v2 = v2_host + "/luckycat/open_fission_falcon/page/playlet_task";
            StringBuilder sb1 = new StringBuilder();
            sb1.append(taskTabUrl_v2);
            if (!SdkFlags.INSTANCE.isCsr()) {
                sb1.append("?_csr=1");
            }

            jsonObject.put("task_tab_url", sb.toString());
            jsonObject.put("task_tab_url_v2", sb1.toString());
            // Key info from AbManager is embedded as returned.
            jsonObject.put("ab_key_info", AbManager.INSTANCE.getKeyInfo());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Passes through the RedConfig's debug settings, or returns null when there is no RedConfig.
     */
    @Override
    public Map<String, Object> getDebugSettings() {
        if (redConfig != null) {
            return redConfig.getDebugSettings();
        }
        return null;
    }
}
