package com.bytedance.sdk.dp.service;

import com.bytedance.sdk.dp.ILiveListener;

public interface IDPLiveService {
    boolean isLiveInited();

    void setPersonalRec(boolean personalRec);

    void registerLiveListener(ILiveListener listener);

    boolean isFirstLaunch();
}
