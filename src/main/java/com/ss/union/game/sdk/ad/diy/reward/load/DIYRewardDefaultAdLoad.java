package com.ss.union.game.sdk.ad.diy.reward.load;

import com.ss.union.game.sdk.ad.diy.e.DiyAdInfo;
import com.ss.union.game.sdk.ad.diy.e.DiyAdLaunchParams;
import com.ss.union.game.sdk.ad.diy.reward.show.DIYRewardVideoAdShow;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetApi2Callback;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;

import org.json.JSONObject;

public class DIYRewardDefaultAdLoad extends AbsDIYRewardAdLoad {
    public DIYRewardDefaultAdLoad(DiyAdLaunchParams adInfo) {
        super(adInfo);
    }

    @Override
    protected void doLoad(final DiyAdLaunchParams adInfo) {
        CoreNetClient.post(CoreUrls.URL_DIY_AD)
                .param("ad_type", "reward")
                .param("slot_id", adInfo.slotId)
                .param("package_name", adInfo.scene)
                .api2(new ICoreNetApi2Callback() {
                    @Override
                    public void onNetSuccess(JSONObject result) {
                        DiyAdInfo ad = DiyAdInfo.parse(result);
                        if (ad == null) {
                            onLoadFailed(-1, "no diy ad");
                        } else {
                            onAdLoaded(new DIYRewardVideoAdShow(adInfo, ad));
                        }
                    }

                    @Override
                    public void onNetError(int errorCode, String errorMsg) {
                        onLoadFailed(errorCode, errorMsg);
                    }
                });
    }
}
