/*
 * Privacy dialog with two buttons: one calls the listener's settle, the other its cancel, and each
 * then dismisses the dialog. Cancelling by back press or a tap outside also reaches cancel through
 * the cancel listener.
 */
package com.bytedance.sdk.dp.core.business.privacy;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.bytedance.sdk.dp.core.business.view.dislike.DPDialog;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.alralin.nounsdk.noun_lite.R;

public class DPPrivacyDialog extends DPDialog {

    /**
     * May be null; every call through it is null-checked.
     */
    private OnPrivacyDialogListener mOnPrivacyDialogListener;

    public DPPrivacyDialog(Activity context, OnPrivacyDialogListener listener) {
        super(context, R.style.ttdp_privacy_dialog_style);
        mOnPrivacyDialogListener = listener;
        initView();
    }

    private void initView() {
        // Inflated with the application context from InnerManager, not the Activity passed to the
        // constructor.
        LayoutInflater inflater = LayoutInflater.from(InnerManager.getContext());
        View contentView = inflater.inflate(R.layout.ttdp_dialog_privacy, null);

        setContentView(contentView);

        // Looked up after setContentView, so the buttons come from the layout just set.
        Button tvSettle = findViewById(R.id.ttdp_tv_settle);
        tvSettle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPrivacyDialogListener != null) {
                    mOnPrivacyDialogListener.settle();
                }
                dismiss();
            }
        });

        Button tvCancel = findViewById(R.id.ttdp_tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPrivacyDialogListener != null) {
                    mOnPrivacyDialogListener.cancel();
                }
                dismiss();
            }
        });

        // Back press and outside taps cancel the dialog and go to the cancel listener below, not
        // to the button handlers.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Button clicks call dismiss, which does not fire this listener, so cancel is reported
        // once per close.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mOnPrivacyDialogListener != null) {
                    mOnPrivacyDialogListener.cancel();
                }
            }
        });
    }

    public interface OnPrivacyDialogListener {

        /**
         * 点击取消按钮或取消对话框
         */
        void cancel();

        void settle();
    }
}
