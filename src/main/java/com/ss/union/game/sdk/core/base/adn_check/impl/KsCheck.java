/*
 * Hooks the Kuaishou SDK through reflection. Each static field in KsAdSDK whose type has the
 * simple name IKsAdSDK is replaced with a proxy. That proxy intercepts getAdManager and returns a
 * second proxy around the real manager. The second proxy forwards the interstitial, full-screen
 * and reward load calls, then reads the unit id from the first argument's getPosId and reports a
 * RitIdCheckResult. The app id and SDK version are read once from static KsAdSDK methods and
 * cached.
 */
package com.ss.union.game.sdk.core.base.adn_check.impl;

import com.ss.union.game.sdk.core.base.adn_check.callback.AdnCheckCallback;
import com.ss.union.game.sdk.core.base.adn_check.entity.AdNetInfo;
import com.ss.union.game.sdk.core.base.adn_check.entity.AdNetType;
import com.ss.union.game.sdk.core.base.adn_check.entity.AdType;
import com.ss.union.game.sdk.core.base.adn_check.entity.RitIdCheckResult;
import com.ss.union.game.sdk.core.base.adn_check.in.IAdnCheck;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class KsCheck implements IAdnCheck<RitIdCheckResult> {

    /**
     * Compared with the simple type name, so a type with this name from any package matches.
     */
    private static final String CLASS_I_KS_AD_SDK = "IKsAdSDK";
    private static final String CLASS_KS_AD_SDK = "com.kwad.sdk.api.KsAdSDK";

    private static final String METHOD_KS_AD_MANAGER = "getAdManager";
    private static final String METHOD_INTERSTITIAL_AD = "loadInterstitialAd";
    private static final String METHOD_FULLSCREEN_VIDEO_AD = "loadFullScreenVideoAd";
    private static final String METHOD_REWARD_VIDEO_AD = "loadRewardVideoAd";
    private static final String METHOD_GET_SDK_VERSION = "getSDKVersion";
    private static final String METHOD_GET_APP_ID = "getAppId";
    private static final String METHOD_GET_POS_ID = "getPosId";

    private final AdNetInfo adNetInfo = new AdNetInfo();

    private String adnVersion;
    private String appId;

    private Object objKsAdLoadManager;
    private Object ksAdProxyObj;
    private Object ksAdSdkObj;

    public KsCheck() {
        adNetInfo.adnType = AdNetType.KS;
    }

    @Override
    public void hook(AdnCheckCallback<RitIdCheckResult> adnCheckCallback) {
        try {
            Class ksAdSdkClass = Class.forName(CLASS_KS_AD_SDK);
            Field[] ksAdSdkFields = ksAdSdkClass.getDeclaredFields();
            // Every matching field is replaced, not just the first one.
            for (Field ksAdSdkField : ksAdSdkFields) {
                if (ksAdSdkField.getType().getSimpleName().equals(CLASS_I_KS_AD_SDK)) {
                    ksAdSdkField.setAccessible(true);
                    // Passing the class as receiver works for get and set because the field is
                    // static. If the field holds null, building the proxy throws, and the catch
                    // reports the exception.
                    ksAdSdkField.set(ksAdSdkClass, getKsAdSdkObject(ksAdSdkField.get(ksAdSdkClass), adnCheckCallback));
                }
            }
            adnCheckCallback.onFailure(getAdnInfo().adnType + " hook failure ");
        } catch (Throwable e) {
            adnCheckCallback.onFailure(e.toString());
        }
    }

    @Override
    public AdNetInfo getAdnInfo() {
        adNetInfo.adnVersion = getAdnVersion();
        // Unlike GdtCheck, the app id here comes from the SDK itself, not from call arguments.
        adNetInfo.appId = getAppId();
        return adNetInfo;
    }

    private final String getAdnVersion() {
        if (adnVersion == null) {
            try {
                Class clazz = Class.forName(CLASS_KS_AD_SDK);
                Method getDelegateMethod = clazz.getMethod(METHOD_GET_SDK_VERSION);
                adnVersion = (String) getDelegateMethod.invoke(clazz);
            } catch (Throwable e) {
                LogCoreUtils.log(e.toString());
            }
        }
        return adnVersion;
    }

    /**
     * A failed lookup leaves appId null, so each later call tries again.
     */
    private final String getAppId() {
        if (appId == null) {
            try {
                Class clazz = Class.forName(CLASS_KS_AD_SDK);
                Method getDelegateMethod = clazz.getMethod(METHOD_GET_APP_ID);
                appId = (String) getDelegateMethod.invoke(clazz);
            } catch (Throwable e) {
                LogCoreUtils.log(e.toString());
            }
        }
        return appId;
    }

    private Object getKsAdSdkObject(Object ksAdSdkObject, AdnCheckCallback<RitIdCheckResult> adnCheckCallback) {
        if (ksAdSdkObj == null) {
            // Created once and reused. The proxy implements only the interfaces declared directly
            // by the original object's runtime class, and it keeps the first object and callback
            // it was built with.
            ksAdSdkObj = Proxy.newProxyInstance(ksAdSdkObject.getClass().getClassLoader(), ksAdSdkObject.getClass().getInterfaces(), new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    Object methodResult = method.invoke(ksAdSdkObject, args);
                    if (METHOD_KS_AD_MANAGER.equals(method.getName())) {
                        // Every getAdManager call returns the same manager proxy, which wraps the
                        // first manager that was returned.
                        return getKsAdProxyObject(methodResult, adnCheckCallback);
                    }
                    return methodResult;
                }
            });
        }
        return ksAdSdkObj;
    }

    private Object getKsAdProxyObject(Object ksAdObject, AdnCheckCallback<RitIdCheckResult> adnCheckCallback) {
        if (ksAdProxyObj == null) {
            // Cached like the SDK proxy: later managers are not wrapped again, and calls keep
            // going to the first one.
            ksAdProxyObj = Proxy.newProxyInstance(ksAdObject.getClass().getClassLoader(), ksAdObject.getClass().getInterfaces(), new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    Object methodResult = method.invoke(ksAdObject, args);

                    switch (method.getName()) {
                        case METHOD_FULLSCREEN_VIDEO_AD:
                            notifyHookSuccess(AdType.interstitialfull, args);
                            break;
                        case METHOD_REWARD_VIDEO_AD:
                            notifyHookSuccess(AdType.reward, args);
                            break;
                        case METHOD_INTERSTITIAL_AD:
                            // Interstitial loads are reported as interstitialfull, the same as
                            // full-screen video loads.
                            notifyHookSuccess(AdType.interstitialfull, args);
                            break;
                    }
                    return methodResult;
                }

                private void notifyHookSuccess(AdType adType, Object[] args) {
                    try {
                        // The long pos id becomes the unit id text. When it cannot be read, the id
                        // is "0".
                        String ritId = String.valueOf(getRitId(args));
                        RitIdCheckResult result = new RitIdCheckResult();
                        result.adNetInfo = getAdnInfo();
                        result.ritId = ritId;
                        result.adType = adType;
                        adnCheckCallback.onSuccess(result);
                    } catch (Throwable e) {
                        adnCheckCallback.onFailure(e.toString());
                    }
                }

                // Returns 0 when there are no arguments. Otherwise it calls the public getPosId on
                // the first argument. If that fails, it calls onFailure and returns 0, so the
                // caller still sends a success result with unit id "0".
                private long getRitId(Object[] args) {
                    if (args == null || args.length == 0) {
                        return 0;
                    }
                    try {
                        Object arg = args[0];
                        Class<?> argsClass = arg.getClass();
                        Method getPosIdMethod = argsClass.getMethod(METHOD_GET_POS_ID);
                        Object invoke = getPosIdMethod.invoke(arg);
                        // Unboxes a Long. Any other return type throws ClassCastException, which
                        // the catch handles as a failure.
                        return (long) invoke;
                    } catch (Exception e) {
                        adnCheckCallback.onFailure("getRitId exception : " + e.getMessage());
                    }
                    return 0;
                }
            });
        }
        return ksAdProxyObj;
    }
}
