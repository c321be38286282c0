/*
 * Dialog tied to an Activity that will not show once that Activity is finishing.
 */
package com.bytedance.sdk.dp.core.business.view.dislike;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

public class DPDialog extends Dialog {
    /**
     * Kept as an Activity so isViewValid can ask isFinishing; subclasses read and clear it too.
     */
    protected Activity mContext;

    public DPDialog(Activity context) {
        super(context);
        this.mContext = context;
    }

    public DPDialog(Activity context, int themeResID) {
        super(context, themeResID);
        mContext = context;
    }

    protected DPDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public boolean isViewValid() {
        return !mContext.isFinishing();
    }

    @Override
    public void show() {
        if (!isViewValid()) {
            return;
        }
        super.show();
    }
}
