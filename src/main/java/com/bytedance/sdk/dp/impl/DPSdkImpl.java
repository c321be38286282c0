package com.bytedance.sdk.dp.impl;

import android.content.Context;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.IDPCave;
import com.bytedance.sdk.dp.IDPUpdate;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.base.dynamic.DynamicManager;
import com.bytedance.sdk.dp.base.dynamic.DynamicModel;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.api.req.SettingsApi;
import com.bytedance.sdk.dp.core.api.rsp.SettingsRsp;
import com.bytedance.sdk.dp.core.init.DPUpdateImpl;
import com.bytedance.sdk.dp.core.init.helper.OAIDHelper;
import com.bytedance.sdk.dp.core.settings.SettingData;
import com.bytedance.sdk.dp.empty.EmptyDPCave;
import com.bytedance.sdk.dp.internal.IDPSdkInternal;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.net.token.OnTokenResultListener;
import com.bytedance.sdk.dp.net.token.TokenHelper;
import com.bytedance.sdk.dp.service.IDPLiveService;
import com.bytedance.sdk.dp.service.live.DefaultDPLiveService;
import com.bytedance.sdk.dp.service.live.IDPLiveInnerService;
import com.bytedance.sdk.dp.utils.AppLogManager;
import com.bytedance.sdk.dp.utils.Encrypt;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.LG;

/**
 * Starts the SDK: reads the SDK setting file, registers the device for an access token, then fetches the settings.
 */
public class DPSdkImpl implements IDPSdkInternal {
    private static final String TAG = "DPSdkImpl";

    private final IDPLiveInnerService mLiveService = new DefaultDPLiveService();

    public static DPSdkImpl getInstance() {
        return InnerHolder.instance;
    }

    @Override
    public void initialize(final Context context, String configName, final DPSdkConfig sdkConfig,
                           final DPSdk.StartListener startListener) {
        InnerManager.setContext(context);
        DevInfo.sIsDebug = sdkConfig.isDebug();

        String error = DynamicManager.getInstance().init(context, configName);
        if (error != null) {
            startListener.onStartComplete(false, error);
            return;
        }
        DynamicModel model = DynamicManager.getInstance().getDynamicModel();
        DevInfo.sPartner = model.mInitPartner;
        DevInfo.sSecureKey = model.mInitSecureKey;
        DevInfo.sAppId = model.mInitAppId;
        Encrypt.sSecureKey = model.mInitSecureKey;

        if (sdkConfig.isNeedInitAppLog()) {
            AppLogManager.init(context, DevInfo.sAppId);
        }
        OAIDHelper.init();
        mLiveService.init(sdkConfig.getLiveConfig(), InnerManager.getContext());

        TokenHelper.getInstance().init(new OnTokenResultListener() {
            @Override
            public void onTokenResult(boolean success) {
                if (!success) {
                    startListener.onStartComplete(false, "access token register failed");
                    return;
                }
                SettingsApi.fetch(new IApiCallback<SettingsRsp>() {
                    @Override
                    public void onApiSuccess(SettingsRsp data) {
                        SettingData.getInstance().update(data.getData());
                        startListener.onStartComplete(true, "success");
                    }

                    @Override
                    public void onApiFailure(int code, String msg, SettingsRsp data) {
                        LG.w(TAG, "settings failed, the kept ones stay: " + code + ", " + msg);
                        startListener.onStartComplete(true, "success");
                    }
                });
            }
        });
    }

    @Override
    public IDPWidgetFactory factory() {
        return DPWidgetFactoryImpl.getInstance();
    }

    @Override
    public IDPCave cave() {
        return EmptyDPCave.getInstance();
    }

    @Override
    public IDPUpdate update() {
        return DPUpdateImpl.getInstance();
    }

    @Override
    public IDPLiveService liveService() {
        return mLiveService;
    }

    private static class InnerHolder {
        private static final DPSdkImpl instance = new DPSdkImpl();
    }
}
