package com.bytedance.sdk.dp.ad;

import android.content.res.Resources;
import android.os.Bundle;

public interface IPluginListener {
    int EVENT_LOADING = 1;
    int EVENT_SUCCESS = 1000;
    int EVENT_FAILED = 1001;

    void onPluginListener(int eventType, ClassLoader classLoader, Resources resources, Bundle result);

    String packageName();

    Bundle config();
}
