/*
 * Builds one shared JSON object of device, app and user fields for analytics events, kept in a
 * single process-wide instance. init fills package info first and stops if that fails. It adds
 * device info only after the SDK reports a successful init, then adds app info. It marks success
 * only when the device id, install id and device brand are all present. The device and install ids
 * are written only through updateDid, updateIid or update, so they must be set before init can
 * succeed. getJSONObject returns the live object, so later updates show up for anyone holding it.
 */
package com.ss.union.game.sdk.core.base.event;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ss.union.game.sdk.common.util.AppUtils;
import com.ss.union.game.sdk.common.util.DigestUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.NetworkUtils;
import com.ss.union.game.sdk.common.util.RomUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.StringUtils;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class EventJSONHeaders {
    private static final String KEY_ACCESS = "access";
    private static final String KEY_OS_API = "os_api";
    private static final String KEY_DEVICE_MODEL = "device_model";
    private static final String KEY_DISPLAY_DENSITY = "display_density";
    private static final String KEY_DENSITY_DPI = "density_dpi";
    private static final String KEY_RESOLUTION = "resolution";
    private static final String KEY_DEVICE_BRAND = "device_brand";
    private static final String KEY_BUILD_SERIAL = "build_serial";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_MC = "mc";
    private static final String KEY_TIMEZONE = "timezone";
    private static final String KEY_SIG_HASH = "sig_hash";
    private static final String KEY_OPENUDID = "openudid";
    private static final String KEY_CLIENTUDID = "clientudid";
    private static final String KEY_UDID = "udid";
    private static final String KEY_CARRIER = "carrier";
    private static final String KEY_ROM = "rom";
    private static final String KEY_OS = "os";
    private static final String KEY_OS_VERSION = "os_version";
    private static final String KEY_PACKAGE = "package";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_VERSION_CODE = "version_code";
    private static final String KEY_DISPLAY_NAME = "display_name";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_ONLINE_APPID = "online_appid";
    private static final String KEY_APPLOG_VERSION = "applog_version";
    private static final String KEY_TT_VERSION = "tt_version";
    private static final String KEY_DY_VERSION = "dy_version";
    private static final String KEY_AD_SDK_VERSION = "ad_sdk_version";
    private static final String KEY_SDK_TYPE = "sdk_type";
    private static final String KEY_SDK_VERSION_NAME = "sdk_version_name";
    private static final String KEY_SDK_VERSION = "sdk_version";
    private static final String KEY_LOCAL_APP_ID = "local_app_id";
    @Deprecated
    private static final String KEY_AID = "aid";
    private static final String KEY_OAID = "oaid";
    private static final String KEY_BD_DID = "bd_did";
    private static final String KEY_INSTALL_ID = "install_id";
    private static final String KEY_ACCOUNT_TYPE = "account_type";
    private static final String KEY_OPEN_ID = "open_id";
    private static final String KEY_IS_ADULT = "is_adult";
    private static final String KEY_ENVIRONMENT = "environment";

    /**
     * Created eagerly; every caller shares this one instance and its one headers object.
     */
    private static EventJSONHeaders INSTANCE = new EventJSONHeaders();
    /**
     * volatile applies to the reference, which is never reassigned; entries are added and replaced
     * in place.
     */
    private volatile JSONObject headers = new JSONObject();
    /**
     * Set only by init: true when all three required fields are present, false when a later run
     * finds one missing.
     */
    private volatile boolean initSuccess = false;

    public static EventJSONHeaders getInstance() {
        return INSTANCE;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    /**
     * Can be called more than once; each run writes into the same object without clearing it, so
     * values from an earlier run remain.
     */
    public boolean init() {
        Context context = GlobalApplicationUtils.getContext();
        // On this early return initSuccess keeps its previous value.
        if (!fillPackageInfo(headers, context)) {
            EventLogger.error("header初始化，请求必要的版本号信息失败", null);
            return false;
        }

        // Device brand is filled only here, so calling init before the SDK reports success fails
        // the required-field check unless the brand was set earlier.
        if (LGSDKCore.isSdkInitSuccess()) {
            fillDeviceInfo();
        }

        fillAppInfo();

        prepareExtras();
        initSuccess = hasRequiredIds();
        if (!initSuccess) {
            EventLogger.error("header初始化，请求必要参数did｜iid失败", null);
        } else {
            EventLogger.info("header初始化成功");
        }
        return initSuccess;
    }

    /**
     * optString returns "" for a missing key, so an absent field and an empty one both fail this
     * check.
     */
    private boolean hasRequiredIds() {
        // bd_did device_brand iid必传
        return !TextUtils.isEmpty(headers.optString(KEY_BD_DID)) &&
            !TextUtils.isEmpty(headers.optString(KEY_INSTALL_ID)) &&
            !TextUtils.isEmpty(headers.optString(KEY_DEVICE_BRAND));
    }

    private int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Buckets densityDpi against the platform thresholds 160, 240, 320, 480 and 640; for example
     * 420 dpi is at least 320 and below 480, giving "xhdpi", and exactly 480 gives "xxhdpi".
     */
    private String getDisplayDensityName(Context context) {
        int density = context.getResources().getDisplayMetrics().densityDpi;
        if (density < DisplayMetrics.DENSITY_MEDIUM) {
            return "ldpi";
        } else if (density < DisplayMetrics.DENSITY_HIGH) {
            return "mdpi";
        } else if (density < DisplayMetrics.DENSITY_XHIGH) {
            return "hdpi";
        } else if (density < DisplayMetrics.DENSITY_XXHIGH) {
            return "xhdpi";
        } else if (density < DisplayMetrics.DENSITY_XXXHIGH) {
            return "xxhdpi";
        }
        return "xxxhdpi";
    }

    /**
     * 添加设备信息，内容包括：
     * 1. 操作系统版本
     * 2. 网络类型
     * 3. 运营商
     * 4. 设备品牌 / 型号
     * 5. 设备id : clientudid
     * 6. mac地址
     * 7. 设备像素密度 / 分辨率
     * 8. 系统语言
     */
    private void fillDeviceInfo() {
        Context context = GlobalApplicationUtils.getContext();
        // An exception in this block skips every later put in the same block, which is why the
        // fields are split over several try blocks.
        try {
            headers.put(KEY_OS_API, Build.VERSION.SDK_INT);
            headers.put(KEY_DEVICE_MODEL, Build.MODEL);

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            headers.put(KEY_DISPLAY_DENSITY, getDisplayDensityName(context));
            headers.put(KEY_DENSITY_DPI, getDensityDpi(context));
            // Height comes first: a portrait screen 1080 wide and 2400 tall gives "2400x1080".
            headers.put(KEY_RESOLUTION, dm.heightPixels + "x" + dm.widthPixels);
            // Lowercased here; the separate "brand" key written later keeps the original case.
            headers.put(KEY_DEVICE_BRAND, Build.BRAND.toLowerCase());
            headers.put(KEY_BUILD_SERIAL, Build.SERIAL);
        } catch (Exception e) {

        }

        try {
            String currentLanguage = context.getResources().getConfiguration().locale.getLanguage();
            if (!StringUtils.isEmpty(currentLanguage)) {
                headers.put(KEY_LANGUAGE, currentLanguage);
            }

            // Uses the stored MAC when the current lookup is empty, and stores a new non-empty
            // value that differs from the stored one.
            String mac = resolveCachedValue(NetworkUtils.getMacAddress(), MAC_ADDR_KEY);
            if (!StringUtils.isEmpty(mac)) {
                headers.put(KEY_MC, mac);
            }
            // timezone
            int timezone = TimeZone.getDefault().getRawOffset() / 3600000;
            // The offset is counted in whole hours, truncated toward zero: UTC+5:30 is 19800000 /
            // 3600000 = 5 and UTC-3:30 gives -3. It is then clamped to the range -12 to 12, so
            // UTC+13 becomes 12.
            if (timezone < -12) {
                timezone = -12;
            }
            if (timezone > 12) {
                timezone = 12;
            }
            headers.put(KEY_TIMEZONE, timezone);

            String access = NetworkUtils.getNetworkAccessType();
            if (access != null) {
                headers.put(KEY_ACCESS, access);
            }
        } catch (Exception e) {

        }

        // The device id and the carrier are read in separate try blocks, so an exception from
        // getDeviceId does not prevent the carrier lookup.
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            assert(tm != null);
            imei = tm.getDeviceId();
        } catch (Exception e) {
            EventLogger.info("failed to get imei: " + e.getMessage());
        }

        String carrier = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            assert(tm != null);
            carrier = tm.getNetworkOperatorName();
        } catch (Exception e) {
            EventLogger.error("failed to getNetworkOperatorName: ", e);
        }

        // The ROM string is the build's incremental version, with a fixed prefix when
        // RomUtils.isXiaomi() returns true.
        StringBuilder romInfo = new StringBuilder();
        try {
            if (RomUtils.isXiaomi()) {
                romInfo.append("MIUI-");
            }
            romInfo.append(Build.VERSION.INCREMENTAL);
        } catch (Throwable ex) {

        }

        // These two lookups sit outside any try block here.
        String openUDID = DeviceIdentifiers.getOpenUdid(context);
        String clientUDID = DeviceIdentifiers.getClientUdid(context);
        // Each field is written only when it is non-empty, so an empty lookup leaves any value
        // from an earlier init in place.
        try {
            if (!StringUtils.isEmpty(imei)) {
                headers.put(KEY_UDID, imei);
            }

            if (!StringUtils.isEmpty(carrier)) {
                headers.put(KEY_CARRIER, carrier);
            }

            if (!StringUtils.isEmpty(clientUDID)) {
                headers.put(KEY_CLIENTUDID, clientUDID);
            }

            if (!StringUtils.isEmpty(openUDID)) {
                headers.put(KEY_OPENUDID, openUDID);
            }

            if (!StringUtils.isEmpty(Build.BRAND)) {
                headers.put("brand", Build.BRAND);
            }

            if (romInfo.length() > 0) {
                String romVersion = romInfo.toString();
                headers.put(KEY_ROM, romVersion);
            }
        } catch (JSONException e) {
            EventLogger.error("prepareUDID exception: ", e);
        }
    }

    /**
     * Stores the MD5 hex of the first signing certificate and writes nothing when the package info
     * or its signatures are missing. It runs only from fillAppInfo, for non-debug apps.
     */
    private void fillSignatureHash(Context ctx) {
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            if (packageInfo == null ||packageInfo.signatures == null ||
                packageInfo.signatures.length < 1) {
                return;
            }

            Signature signature = packageInfo.signatures[0];
            if (signature == null) {
                return;
            }

            String signatureHash = DigestUtils.md5Hex(signature.toByteArray());
            if (signatureHash != null) {
                headers.put(KEY_SIG_HASH, signatureHash);
            }
        } catch (Exception e) {
            EventLogger.error("failed to get package signature: ", e);
        }
    }

    /**
     * Header values stored through SPUtils under STORAGE_NAME; getValue gives "" for a key never
     * stored.
     */
    private static class EventHeaderStorage {
        private static final String STORAGE_NAME = "lg_event_header_stats";

        private static void putValue(String key, String value) {
            SPUtils.getInstance(STORAGE_NAME).put(key, value);
        }

        private static String getValue(String key) {
            return SPUtils.getInstance(STORAGE_NAME).getString(key, "");
        }
    }

    private static final String MAC_ADDR_KEY = "mac_addr";

    /**
     * Reconciles a fresh value with the stored one. With value empty and stored A, it returns A.
     * With value B and stored A, it stores B and returns B. With value null and nothing stored, it
     * returns "".
     */
    private String resolveCachedValue(String value, String key) {
        String cachedValue = EventHeaderStorage.getValue(key);
        if (TextUtils.isEmpty(value) && !TextUtils.isEmpty(cachedValue)) {
            // value is invalid, use cachedValue instead
            return cachedValue;
        }

        if (!TextUtils.isEmpty(value) &&
            !TextUtils.equals(value, cachedValue)) {
            // value is valid, but is not consistent with cachedValue
            // update cachedValue
            EventHeaderStorage.putValue(key, value);
        }

        return value == null ? "" : value;
    }

    /**
     * SDK and app fields that do not depend on the device; each init writes them again.
     */
    private void fillAppInfo() {
        Context context = GlobalApplicationUtils.getContext();
        try {
            headers.put(KEY_LOCAL_APP_ID, AppIdManager.lgAppID());
            headers.put(KEY_SDK_TYPE, "distribution_sdk");
            headers.put(KEY_CHANNEL, ConfigManager.AppConfig.appChannel());
            headers.put(KEY_SDK_VERSION, SDKVersion.LG_SDK_VERSION_CODE);
            headers.put(KEY_SDK_VERSION_NAME, SDKVersion.LG_SDK_VERSION_NAME);
            // Follows the same debug flag as LGUris: "sandbox" for a debug config, otherwise
            // "production".
            headers.put(KEY_ENVIRONMENT, LGUris.isReleaseEnv() ? "production" : "sandbox");
            headers.put(KEY_AD_SDK_VERSION, SDKVersion.SDK_VERSION_AD_PANGOLIN);
            headers.put(KEY_DY_VERSION, "0.0.1.3");
            headers.put(KEY_APPLOG_VERSION, SDKVersion.SDK_VERSION_APPLOG);
        } catch (JSONException e) {
            EventLogger.warn("initAppInfo fail:", e);
        }

        // The signature hash is added only when AppUtils reports a non-debug app.
        if (!AppUtils.isDebug(context)) {
            fillSignatureHash(context);
        }
    }

    /**
     * Writes into the given object and returns false on any exception, such as a package lookup
     * failure, which makes init stop. Fields put before the failure stay in the object.
     */
    private boolean fillPackageInfo(JSONObject jsonObject, Context context) {
        try {
            String pkg = context.getPackageName();
            // prepare package/name
            jsonObject.put(KEY_PACKAGE, pkg);
            jsonObject.put(KEY_OS, "Android");
            jsonObject.put(KEY_OS_VERSION, Build.VERSION.RELEASE);
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
            // prepare version_name/version_code
            jsonObject.put(KEY_APP_VERSION, packageInfo.versionName);
            jsonObject.put(KEY_VERSION_CODE, packageInfo.versionCode);

            if (packageInfo.applicationInfo != null) {
                int nameId = packageInfo.applicationInfo.labelRes;
                // labelRes is 0 when the label is not a resource reference, and then no display
                // name is written.
                if ((nameId > 0)) {
                    jsonObject.put(KEY_DISPLAY_NAME, context.getString(nameId));
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void prepareExtras() {

    }

    /**
     * Writes any key, so it can also replace built-in fields, the required ids included; with
     * org.json a null value removes the key.
     */
    public void update(String key, String value) {
        try {
            headers.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新用户登录相关信息
     */
    public void updateUserInfo(String openId, String accountType, boolean isAdult) {
        // Changes apply to the shared object at once and are seen by every holder of
        // getJSONObject; is_adult is stored as 1 or 0.
        try {
            headers.put(KEY_OPEN_ID, openId);
            headers.put(KEY_ACCOUNT_TYPE, accountType);
            headers.put(KEY_IS_ADULT, isAdult ? 1 : 0); // 是否成年参数
        } catch (Exception e) {

        }
    }

    /**
     * 单独更新成年信息
     */
    public void updateDeviceAdultInfo(boolean isAdult) {
        // Replaces only is_adult and leaves open_id and account_type as they were.
        try {
            headers.put(KEY_IS_ADULT, isAdult ? 1 : 0); // 是否成年参数
        } catch (Exception e) {

        }
    }

    public void updateOaid(String oaid) {
        try {
            headers.put(KEY_OAID, oaid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Together with updateIid, supplies two of the three fields that init requires; call it before
     * init for init to report success.
     */
    public void updateDid(String did) {
        try {
            headers.put(KEY_BD_DID, did);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Install id is the second field that init requires; an empty or missing value fails the
     * check.
     */
    public void updateIid(String iid) {
        try {
            headers.put(KEY_INSTALL_ID, iid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static shortcut to update on the shared instance.
     */
    public static void setUnityParam(String key, String value) {
        // delegate
        EventJSONHeaders.getInstance().update(key, value);
    }

    public void updateOnlineAppId(String onlineAppId) {
        try {
            headers.put(KEY_ONLINE_APPID, onlineAppId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live object, not a copy; changes made through it reach every other user of these
     * headers.
     */
    public JSONObject getJSONObject() {
        return headers;
    }

    /**
     * Prefers the value already stored in the headers and otherwise asks DeviceIdentifiers, for
     * example when init has not yet filled device info.
     */
    public String getOpenUDID(Context context) {
        String openudid = headers.optString(KEY_OPENUDID);
        if (!TextUtils.isEmpty(openudid)) {
            return openudid;
        }
        return DeviceIdentifiers.getOpenUdid(context);
    }
}
