package com.bytedance.sdk.dp.core.business.budraw;

/**
 * A native (self-rendered) ad slot in the draw feed's list.
 */
public class DrawAdNativeModel {
    private Boolean mAdShakeCoverShow;

    public Boolean getAdShakeCoverShow() {
        return mAdShakeCoverShow;
    }

    public void setAdShakeCoverShow(Boolean show) {
        mAdShakeCoverShow = show;
    }
}
