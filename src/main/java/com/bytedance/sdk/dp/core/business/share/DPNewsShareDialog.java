package com.bytedance.sdk.dp.core.business.share;

import android.content.Context;

public class DPNewsShareDialog extends DPDrawShareDialog {

    public static DPNewsShareDialog build(Context context) {
        return new DPNewsShareDialog(context);
    }

    public DPNewsShareDialog(Context context) {
        super(context);
        mShowDislike = false;
        mShowMine = false;
    }
}
