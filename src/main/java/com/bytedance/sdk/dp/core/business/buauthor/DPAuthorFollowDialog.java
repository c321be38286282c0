/*
 * Dialog shown at the bottom of the screen with an author's name, a confirm text and two cancel
 * views. A tap on the confirm text calls the caller's listener and then dismisses; the cancel
 * views, a touch outside and the back key only dismiss. onCreate sets the layout, animation and
 * views, and show stretches the window across the bottom of the screen.
 */
package com.bytedance.sdk.dp.core.business.buauthor;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.sdk.dp.model.UserInfo;
import com.alralin.nounsdk.noun_lite.R;

public class DPAuthorFollowDialog extends Dialog {

    /**
     * Must be non-null before the dialog is first shown, because initView reads the name from it
     * during onCreate.
     */
    private UserInfo mUserInfo;
    private View mViewCancel1;
    private View mViewCancel2;
    private TextView mTvFollow;
    private TextView mTvName;

    public static DPAuthorFollowDialog build(Context context, UserInfo userInfo, View.OnClickListener listener) {
        return new DPAuthorFollowDialog(context)
                .setUserInfo(userInfo)
                .setListener(listener);
    }

    private View.OnClickListener mListener;
    private final View.OnClickListener mClickCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public DPAuthorFollowDialog(Context context) {
        super(context, R.style.ttdp_draw_share_dialog_style);
    }

    /**
     * Uses the platform's cancelable and cancel-listener form, so it does not apply the dialog
     * style the public constructor passes.
     */
    protected DPAuthorFollowDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DPAuthorFollowDialog setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
        return this;
    }

    public DPAuthorFollowDialog setListener(View.OnClickListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttdp_dlg_author_follow_layout);
        // The animation setup is wrapped so a failure there does not stop the dialog from being
        // built.
        if (getWindow() != null) {
            try {
                getWindow().setWindowAnimations(R.style.ttdp_animation_share_style);
            } catch (Throwable ignored) {
            }
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();
    }

    private void initView() {
        mViewCancel1 = findViewById(R.id.ttdp_author_follow_cancel1);
        mViewCancel2 = findViewById(R.id.ttdp_author_follow_cancel2);
        mViewCancel1.setOnClickListener(mClickCancel);
        mViewCancel2.setOnClickListener(mClickCancel);
        mTvFollow = findViewById(R.id.ttdp_author_follow_no);
        mTvName = findViewById(R.id.ttdp_author_follow_name);
        mTvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(v);
                }
                // Dismisses after the listener runs, so the listener executes while the dialog is
                // still showing.
                dismiss();
            }
        });
        mTvName.setText(mUserInfo.getName());
    }

    @Override
    public void show() {
        // Window attributes are applied after super.show(), anchoring the dialog to the bottom
        // edge at full width with no decor padding; any failure there leaves the default
        // placement.
        super.show();
        if (getWindow() != null) {
            try {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.gravity = Gravity.BOTTOM;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                getWindow().getDecorView().setPadding(0, 0, 0, 0);
                getWindow().setAttributes(params);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
