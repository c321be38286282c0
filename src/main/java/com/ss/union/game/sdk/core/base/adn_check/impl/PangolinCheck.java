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
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

/**
 * 穿山甲：代理 TTAdSdk 持有的 TTAdManager，再代理它创建的 TTAdNative，从广告加载请求的 AdSlot 中取广告位
 */
public final class PangolinCheck implements IAdnCheck<RitIdCheckResult> {

    private static final String CLASS_TT_AD_SDK = "com.bytedance.sdk.openadsdk.TTAdSdk";
    private static final String CLASS_TT_AD_MANAGER = "com.bytedance.sdk.openadsdk.TTAdManager";

    private static final String METHOD_CREATE_AD_NATIVE = "createAdNative";
    private static final String METHOD_GET_SDK_VERSION = "getSDKVersion";
    private static final String METHOD_GET_CODE_ID = "getCodeId";
    private static final String METHOD_BANNER = "loadBannerExpressAd";
    private static final String METHOD_INTERSTITIAL = "loadInteractionExpressAd";
    private static final String METHOD_FULLSCREEN_VIDEO = "loadFullScreenVideoAd";
    private static final String METHOD_REWARD_VIDEO = "loadRewardVideoAd";

    private final AdNetInfo adNetInfo = new AdNetInfo();
    private Object adManagerObj;
    private String adnVersion;

    public PangolinCheck() {
        adNetInfo.adnType = AdNetType.Pangle;
    }

    @Override
    public void hook(AdnCheckCallback<RitIdCheckResult> adnCheckCallback) {
        try {
            Class<?> sdkClass = Class.forName(CLASS_TT_AD_SDK);
            for (Field field : sdkClass.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && CLASS_TT_AD_MANAGER.equals(field.getType().getName())
                        && field.getType().isInterface()) {
                    field.setAccessible(true);
                    Object manager = field.get(null);
                    if (manager != null) {
                        adManagerObj = manager;
                        field.set(null, proxyAdManager(manager, adnCheckCallback));
                        return;
                    }
                }
            }
            adnCheckCallback.onFailure(getAdnInfo().adnType + " hook failure ");
        } catch (Throwable e) {
            adnCheckCallback.onFailure(e.toString());
        }
    }

    private Object proxyAdManager(final Object manager, final AdnCheckCallback<RitIdCheckResult> adnCheckCallback) {
        return Proxy.newProxyInstance(manager.getClass().getClassLoader(), manager.getClass().getInterfaces(), new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                Object result = method.invoke(manager, args);
                if (METHOD_CREATE_AD_NATIVE.equals(method.getName()) && result != null
                        && result.getClass().getInterfaces().length > 0) {
                    return proxyAdNative(result, adnCheckCallback);
                }
                return result;
            }
        });
    }

    private Object proxyAdNative(final Object adNative, final AdnCheckCallback<RitIdCheckResult> adnCheckCallback) {
        return Proxy.newProxyInstance(adNative.getClass().getClassLoader(), adNative.getClass().getInterfaces(), new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                Object result = method.invoke(adNative, args);
                switch (method.getName()) {
                    case METHOD_BANNER:
                        notifyHookSuccess(AdType.banner, args);
                        break;
                    case METHOD_INTERSTITIAL:
                        notifyHookSuccess(AdType.interstitial, args);
                        break;
                    case METHOD_FULLSCREEN_VIDEO:
                        notifyHookSuccess(AdType.interstitialfull, args);
                        break;
                    case METHOD_REWARD_VIDEO:
                        notifyHookSuccess(AdType.reward, args);
                        break;
                }
                return result;
            }

            private void notifyHookSuccess(AdType adType, Object[] args) {
                try {
                    RitIdCheckResult result = new RitIdCheckResult();
                    result.adNetInfo = getAdnInfo();
                    result.ritId = getRitId(args);
                    result.adType = adType;
                    adnCheckCallback.onSuccess(result);
                } catch (Throwable e) {
                    adnCheckCallback.onFailure(e.toString());
                }
            }

            private String getRitId(Object[] args) throws Exception {
                if (args == null || args.length == 0 || args[0] == null) {
                    return null;
                }
                Method getCodeId = args[0].getClass().getMethod(METHOD_GET_CODE_ID);
                return (String) getCodeId.invoke(args[0]);
            }
        });
    }

    @Override
    public AdNetInfo getAdnInfo() {
        adNetInfo.adnVersion = getAdnVersion();
        return adNetInfo;
    }

    private String getAdnVersion() {
        if (adnVersion == null && adManagerObj != null) {
            try {
                Method method = adManagerObj.getClass().getMethod(METHOD_GET_SDK_VERSION);
                adnVersion = (String) method.invoke(adManagerObj);
            } catch (Throwable e) {
                LogCoreUtils.log(e.toString());
            }
        }
        return adnVersion;
    }
}
