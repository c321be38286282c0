/*
 * Hooks the GDT SDK through reflection. It gets the ad manager from a static method, finds its
 * field of the PM type, and swaps the POFactory field on that PM for a dynamic proxy. The proxy
 * forwards every call to the real factory. For the banner, interstitial and reward delegate
 * getters, it also takes the app id and unit id from the call arguments and passes a
 * RitIdCheckResult to the callback. The ad manager, the SDK version and the proxy are cached in
 * fields after they are first found.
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

public final class GdtCheck implements IAdnCheck<RitIdCheckResult> {

    /**
     * Class and method names used for reflective lookup. If a lookup fails, hook reports the
     * exception through onFailure.
     */
    private static final String CLASS_PM = "com.qq.e.comm.managers.plugin.PM";
    private static final String CLASS_P0FACTORY = "com.qq.e.comm.pi.POFactory";
    private static final String CLASS_SDK_STATUS = "com.qq.e.comm.managers.status.SDKStatus";
    private static final String CLASS_GDT_AD_SDK = "com.qq.e.comm.managers.GDTAdSdk";

    private static final String METHOD_GET_P0_FACTORY = "getPOFactory";
    private static final String METHOD_BANNER = "getUnifiedBannerViewDelegate";
    /**
     * The switch goes by these string values: both interstitial delegate getters are reported as
     * interstitialfull, and both reward getters as reward.
     */
    private static final String METHOD_EXPRESS_FULLSCREEN_VIDEO = "getUnifiedInterstitialADDelegate";
    private static final String METHOD_EXPRESS_REWARD_VIDEO = "getExpressRewardVideoADDelegate";
    private static final String METHOD_FULLSCREEN_VIDEO = "getExpressInterstitialADDelegate";
    private static final String METHOD_REWARD_VIDEO = "getRewardVideoADDelegate";

    private static final String METHOD_SDK_VERSION = "getIntegrationSDKVersion";
    private static final String METHOD_GET_AD_MANAGER = "getGDTAdManger";

    private String appId;
    private String adnVersion;

    /**
     * One AdNetInfo is shared by every result from this detector. Each notification overwrites its
     * appId and adnVersion, so earlier results that hold it see the new values.
     */
    private final AdNetInfo adNetInfo = new AdNetInfo();

    private Object objGdtAdManager;
    private Object p0FactoryProxyObj;

    public GdtCheck() {
        adNetInfo.adnType = AdNetType.GDT;
    }

    @Override
    public void hook(AdnCheckCallback<RitIdCheckResult> adnCheckCallback) {
        try {
            Object adManagerObj = getGdtAdManagerObj();
            if (adManagerObj != null) {
                Field[] adManagerObjFields = adManagerObj.getClass().getDeclaredFields();
                for (Field field : adManagerObjFields) {
                    // The PM field is matched by exact type name, and only the first such field is
                    // used, because of the break below.
                    if (field.getType().getName().equals(CLASS_PM)) {
                        field.setAccessible(true);
                        Object pmObj = field.get(adManagerObj);
                        if (pmObj != null) {
                            Class pmClass = pmObj.getClass();

                            // getMethod finds only public methods, so getPOFactory must be public
                            // on the PM class or its parents.
                            Method getPOFactoryMethod = pmClass.getMethod(METHOD_GET_P0_FACTORY);
                            Object pOFactoryObj = getPOFactoryMethod.invoke(pmObj);
                            if (pOFactoryObj != null) {
                                Field[] pmFields = pmClass.getDeclaredFields();
                                for (Field pmField : pmFields) {
                                    if (CLASS_P0FACTORY.equals(pmField.getType().getName())) {
                                        pmField.setAccessible(true);
                                        // The proxy implements only the interfaces declared
                                        // directly by the factory's superclass. If the POFactory
                                        // field's type is not among them, set throws, and the
                                        // catch reports the exception as a failure.
                                        Class p0FactoryClass = pOFactoryObj.getClass().getSuperclass();
                                        if (p0FactoryClass != null) {
                                            pmField.set(pmObj, getP0FactoryProxyObj(pOFactoryObj, p0FactoryClass, adnCheckCallback));
                                        }
                                        // Returns once a POFactory-typed field is found, without
                                        // calling onFailure. If the superclass is null, it returns
                                        // without swapping the field.
                                        return;
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }
            // Reached when the ad manager, the PM object, the factory or the POFactory field is
            // not found.
            adnCheckCallback.onFailure(getAdnInfo().adnType + " hook failure ");
        } catch (Throwable e) {
            adnCheckCallback.onFailure(e.toString());
        }
    }

    private Object getP0FactoryProxyObj(Object pOFactoryObj, Class<?> p0FactoryClass, AdnCheckCallback<RitIdCheckResult> adnCheckCallback) {
        // Built only once for each GdtCheck. Later calls return the first proxy, which keeps the
        // factory and callback captured on the first call.
        if (p0FactoryProxyObj == null) {
            p0FactoryProxyObj = Proxy.newProxyInstance(pOFactoryObj.getClass().getClassLoader(), p0FactoryClass.getInterfaces(), new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    // The real factory runs first, and its result is returned unchanged, so the
                    // SDK gets the real delegate. The report comes after that.
                    Object methodResult = method.invoke(pOFactoryObj, args);

                    switch (method.getName()) {
                        case METHOD_BANNER:
                            notifyHookSuccess(AdType.banner, args);
                            break;
                        case METHOD_EXPRESS_FULLSCREEN_VIDEO:
                        case METHOD_FULLSCREEN_VIDEO: {
                            notifyHookSuccess(AdType.interstitialfull, args);
                        }
                        break;
                        case METHOD_EXPRESS_REWARD_VIDEO:
                        case METHOD_REWARD_VIDEO: {
                            notifyHookSuccess(AdType.reward, args);
                        }
                    }
                    return methodResult;
                }

                // Any exception while building the result, such as a failed String cast, goes to
                // onFailure instead of the SDK's caller.
                private void notifyHookSuccess(AdType adType, Object[] args) {
                    try {
                        String ritId = getRitId(adType, args);
                        String appId = getAppId(adType, args);
                        RitIdCheckResult result = new RitIdCheckResult();
                        result.adNetInfo = getAdnInfo();
                        result.adNetInfo.appId = appId;
                        result.ritId = ritId;
                        result.adType = adType;
                        adnCheckCallback.onSuccess(result);
                    } catch (Throwable e) {
                        adnCheckCallback.onFailure(e.toString());
                    }
                }

                // The unit id is argument 3 for banner and argument 2 otherwise. A shorter array
                // gives null; for example, a banner call with three arguments yields a null unit
                // id.
                private String getRitId(AdType adType, Object[] args) {
                    if (adType == AdType.banner) {
                        if (args.length >= 4) {
                            return (String) args[3];
                        }
                    } else {
                        if (args.length >= 3) {
                            return (String) args[2];
                        }
                    }
                    return null;
                }

                // The app id is argument 2 for banner and argument 1 otherwise. A short array or a
                // failed cast gives "".
                private String getAppId(AdType adType, Object[] args) {
                    try {
                        if (adType == AdType.banner) {
                            if (args.length >= 3) {
                                return (String) args[2];
                            }
                        } else {
                            if (args.length >= 2) {
                                return (String) args[1];
                            }
                        }
                    } catch (Exception e) {

                    }
                    return "";
                }
            });
        }
        return p0FactoryProxyObj;
    }

    @Override
    public AdNetInfo getAdnInfo() {
        // The version lookup runs once and is then cached, but it is reassigned to the shared info
        // on every call.
        adNetInfo.adnVersion = getAdnVersion();
        return adNetInfo;
    }

    private String getAdnVersion() {
        if (adnVersion == null) {
            try {
                Class clazz = Class.forName(CLASS_SDK_STATUS);
                Method getDelegateMethod = clazz.getMethod(METHOD_SDK_VERSION);
                // invoke is given the Class object as receiver, which a static method ignores. On
                // failure adnVersion stays null, so the next call tries again.
                adnVersion = (String) getDelegateMethod.invoke(clazz);
            } catch (Throwable e) {
                LogCoreUtils.log(e.toString());
            }
        }
        return adnVersion;
    }

    private String getAppId() {
        // Keeps the value of the last String field declared on the ad manager. A null field value
        // throws inside the try and is logged.
        if (appId == null) {
            try {
                Object adManagerObj = getGdtAdManagerObj();
                if (adManagerObj != null) {
                    Field[] adManagerObjFields = adManagerObj.getClass().getDeclaredFields();
                    for (Field field : adManagerObjFields) {
                        if (field.getType().getName().equals("java.lang.String")) {
                            field.setAccessible(true);
                            appId = field.get(adManagerObj).toString();
                        }
                    }
                }
            } catch (Throwable e) {
                LogCoreUtils.log(e.toString());
            }
        }
        return appId;
    }

    private Object getGdtAdManagerObj() {
        if (objGdtAdManager == null) {
            //ADManager
            try {
                Class clazz = Class.forName(CLASS_GDT_AD_SDK);
                Method getGDTAdMangerMethod = clazz.getMethod(METHOD_GET_AD_MANAGER);
                // Static call, so the receiver is ignored. An exception leaves the field null, and
                // the next call tries again.
                objGdtAdManager = getGDTAdMangerMethod.invoke(clazz);
            } catch (Exception e) {
            }
        }
        return objGdtAdManager;
    }
}
