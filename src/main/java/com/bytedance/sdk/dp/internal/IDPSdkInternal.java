package com.bytedance.sdk.dp.internal;

import android.content.Context;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.IDPCave;
import com.bytedance.sdk.dp.IDPUpdate;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.service.IDPLiveService;

public interface IDPSdkInternal {
    void initialize(Context context, String configName, DPSdkConfig sdkConfig, DPSdk.StartListener startListener);

    IDPWidgetFactory factory();

    IDPCave cave();

    IDPUpdate update();

    IDPLiveService liveService();
}
