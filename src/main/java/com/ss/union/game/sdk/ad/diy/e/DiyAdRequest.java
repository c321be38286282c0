package com.ss.union.game.sdk.ad.diy.e;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetApi2Callback;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;

import org.json.JSONObject;

public final class DiyAdRequest {
    public interface Callback {
        void onLoaded(DiyAdInfo info);

        void onFailed(int code, String message);
    }

    public static void load(String adType, String slotId, String scene, final Callback callback) {
        CoreNetClient.post(CoreUrls.URL_DIY_AD)
                .param("ad_type", adType)
                .param("slot_id", slotId)
                .param("package_name", scene)
                .api2(new ICoreNetApi2Callback() {
                    @Override
                    public void onNetSuccess(JSONObject result) {
                        DiyAdInfo info = DiyAdInfo.parse(result);
                        if (info == null) {
                            callback.onFailed(-1, "no diy ad");
                        } else {
                            callback.onLoaded(info);
                        }
                    }

                    @Override
                    public void onNetError(int errorCode, String errorMsg) {
                        callback.onFailed(errorCode, errorMsg);
                    }
                });
    }
}
