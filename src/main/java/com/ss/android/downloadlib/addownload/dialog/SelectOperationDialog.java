/*
 * Shows a two-button prompt over a host activity and turns the user's choice into exactly one
 * listener call. The constructor stores the texts and builds the views at once. Each button ends
 * in dismiss, which closes the dialog, finishes the host activity unless it is already finishing,
 * and then calls the listener's confirm or cancel depending on a flag that only the confirm button
 * sets. The Builder only gathers the same arguments and hands them to the constructor.
 */
package com.ss.android.downloadlib.addownload.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.core.base.R;

/**
 * 选择窗口
 */
public class SelectOperationDialog extends Dialog implements IReserveWifiView {
    /**
     * Host activity: it supplies the context used for inflation, and it is finished whenever the
     * dialog is dismissed.
     */
    private Activity mActivity;
    private ISelectOperationListener mSelectOperationListener;
    private TextView mConfirmView;
    private TextView mCancelView;
    private TextView mMessageView;
    private String mMessage;
    private String mPositiveBtnText;
    private String mNegativeBtnText;
    /**
     * Set only by the confirm button. dismiss reads it to choose between confirm and cancel, so
     * closing by touching outside reports cancel.
     */
    private boolean mIsFromConfirm;

    public SelectOperationDialog(Activity context, String message, String positiveBtnText, String negativeTest, boolean cancelableOnTouchOutside, ISelectOperationListener selectOperationListener) {
        super(context, R.style.ttdownloader_translucent_dialog);
        mActivity = context;
        mSelectOperationListener = selectOperationListener;
        mMessage = message;
        mPositiveBtnText = positiveBtnText;
        mNegativeBtnText = negativeTest;
        setCanceledOnTouchOutside(cancelableOnTouchOutside);
        // init runs last so that the message and button texts it applies are already stored.
        init();
    }

    private void init() {
        // The layout and the two button ids come from the overridable getters below, but the
        // message id is fixed. Any layout used must contain all three ids, or the calls below fail
        // on a null view.
        setContentView(LayoutInflater.from(mActivity.getApplicationContext()).inflate(getLayoutId(), null));
        mConfirmView = (TextView) findViewById(getConfirmViewId());
        mCancelView = (TextView) findViewById(getCancelViewId());
        mMessageView = (TextView) findViewById(R.id.message_tv);

        // A null or empty text leaves whatever the layout already shows.
        if (!TextUtils.isEmpty(mPositiveBtnText)) {
            mConfirmView.setText(mPositiveBtnText);
        }
        if (!TextUtils.isEmpty(mNegativeBtnText)) {
            mCancelView.setText(mNegativeBtnText);
        }
        if (!TextUtils.isEmpty(mMessage)) {
            mMessageView.setText(mMessage);
        }

        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm();
            }
        });
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCancel();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.ttdownloader_dialog_select_operation;
    }

    @Override
    public int getConfirmViewId() {
        return R.id.confirm_tv;
    }

    @Override
    public int getCancelViewId() {
        return R.id.cancel_tv;
    }

    private void confirm() {
        mIsFromConfirm = true;
        dismiss();
    }

    private void clickCancel() {
        dismiss();
    }

    /**
     * Every close path ends here: both buttons, touching outside when that is enabled, or a
     * dismiss from code. The host activity is finished before the listener runs, and the
     * isFinishing check keeps it from being finished twice.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (!mActivity.isFinishing()) {
            mActivity.finish();
        }
        if (mIsFromConfirm) {
            mSelectOperationListener.confirm();
        } else {
            mSelectOperationListener.cancel();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 拦截返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key leaves the buttons, touching outside when allowed, or code as
            // the only ways to close the dialog.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Texts left unset stay null, so the layout's defaults show, and touch-outside closing stays
     * off unless it is enabled.
     */
    public static class Builder {
        private Activity mActivity;
        private ISelectOperationListener mSelectOperationListener;
        private String mMessage;
        private String mPositiveBtnText;
        private String mNegativeBtnText;
        private boolean mCancelableOnTouchOutside;

        public Builder(Activity context) {
            mActivity = context;
        }

        public SelectOperationDialog.Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public SelectOperationDialog.Builder setPositiveBtnText(String positiveText) {
            mPositiveBtnText = positiveText;
            return this;
        }

        public SelectOperationDialog.Builder setNegativeBtnText(String negativeText) {
            mNegativeBtnText = negativeText;
            return this;
        }

        public SelectOperationDialog.Builder setCancelableOnTouchOutside(boolean enable) {
            mCancelableOnTouchOutside = enable;
            return this;
        }

        public SelectOperationDialog.Builder setSelectOperationListener(
                ISelectOperationListener selectOperationListener) {
            mSelectOperationListener = selectOperationListener;
            return this;
        }

        public SelectOperationDialog build() {
            return new SelectOperationDialog(mActivity, mMessage, mPositiveBtnText, mNegativeBtnText,
                    mCancelableOnTouchOutside, mSelectOperationListener);
        }
    }
}
