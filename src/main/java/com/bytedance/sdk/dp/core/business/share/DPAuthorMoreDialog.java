package com.bytedance.sdk.dp.core.business.share;

import android.content.Context;

public class DPAuthorMoreDialog extends DPDrawShareDialog {

    public static DPAuthorMoreDialog build(Context context) {
        return new DPAuthorMoreDialog(context);
    }

    public DPAuthorMoreDialog(Context context) {
        super(context);
        mShowBlock = true;
        mShowUnblock = true;
    }

    public DPAuthorMoreDialog setShowBlock(boolean show) {
        mShowBlock = show;
        return this;
    }

    public DPAuthorMoreDialog setShowUnblock(boolean show) {
        mShowUnblock = show;
        return this;
    }
}
