/*
 * Shows a confirmation dialog whose yes button passes the click to a caller-supplied listener,
 * while its cancel button and background tap just close it. The factory sets the listener before
 * showing, so the listener is already in place when the click handlers are wired. Dismissing
 * clears the listener, so a reused dialog reports no further yes clicks.
 */
package com.bytedance.sdk.dp.core.business.buhomepage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;

public class DPFavInvalidDialog extends Dialog {
    private IFavInvalidDialogListener mListener;
    private View mViewBg;
    private TextView mTvCancel;
    private TextView mTvYes;
    public interface IFavInvalidDialogListener {
        void onClickYes(View v);
    }

    /**
     * Returns the dialog already showing. A null listener is allowed, because the yes handler
     * checks for it.
     */
    public static DPFavInvalidDialog buildShow(Context context, IFavInvalidDialogListener l) {
        DPFavInvalidDialog dialog = new DPFavInvalidDialog(context);
        dialog.mListener = l;
        dialog.show();
        return dialog;
    }

    public DPFavInvalidDialog(Context context) {
        super(context, R.style.ttdp_fav_invalid_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttdp_fav_invalid_layout);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();
    }

    private void initView() {
        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        mViewBg = findViewById(R.id.ttdp_fav_invalid_layout_bg);
        mTvCancel = findViewById(R.id.ttdp_fav_invalid_layout_cancel);
        mTvYes = findViewById(R.id.ttdp_fav_invalid_layout_yes);

        mViewBg.setOnClickListener(dismissListener);
        mTvCancel.setOnClickListener(dismissListener);
        mTvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must run before dismiss, because dismiss sets it to null.
                if (mListener != null) {
                    mListener.onClickYes(v);
                }
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Drops the caller's listener so the dialog keeps no reference to it after closing.
        mListener = null;
    }
}
