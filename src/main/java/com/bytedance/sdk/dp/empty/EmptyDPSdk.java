/*
 * A do-nothing IDPSdkInternal handed out as one shared instance. initialize keeps none of its
 * arguments, and every accessor returns null, so callers that go through this object get no
 * factory, cave, update or live service.
 */
package com.bytedance.sdk.dp.empty;

import android.content.Context;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.IDPCave;
import com.bytedance.sdk.dp.IDPUpdate;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.internal.IDPSdkInternal;
import com.bytedance.sdk.dp.service.IDPLiveService;

public class EmptyDPSdk implements IDPSdkInternal {
    public static EmptyDPSdk getInstance() {
        return InnerHolder.instance;
    }

    /**
     * The start listener is never invoked here, so code waiting on its callback will not be
     * notified.
     */
    @Override
    public void initialize(Context context, String appId, DPSdkConfig sdkConfig, final DPSdk.StartListener startListener) {

    }

    @Override
    public IDPWidgetFactory factory() {
        return null;
    }

    @Override
    public IDPCave cave() {
        return null;
    }

    @Override
    public IDPUpdate update() {
        return null;
    }

    @Override
    public IDPLiveService liveService() {
        return null;
    }

    private static class InnerHolder {
        private static final EmptyDPSdk instance = new EmptyDPSdk();
    }
}
