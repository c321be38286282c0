package com.bytedance.sdk.dp.core.business.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alralin.nounsdk.noun_lite.R;

public class DPDrawShareDialog extends Dialog {
    protected boolean mShowShare = true;
    protected boolean mShowCopy = true;
    protected boolean mShowDislike = true;
    protected boolean mShowReport = true;
    protected boolean mShowPrivacy = true;
    protected boolean mShowMine = true;
    protected boolean mShowBlock = false;
    protected boolean mShowUnblock = false;
    private OnShareDialogListener mListener;

    public static DPDrawShareDialog build(Context context) {
        return new DPDrawShareDialog(context);
    }

    public DPDrawShareDialog(Context context) {
        super(context, R.style.ttdp_draw_share_dialog_style);
    }

    public DPDrawShareDialog setListener(OnShareDialogListener listener) {
        mListener = listener;
        return this;
    }

    public DPDrawShareDialog setShowShare(boolean show) {
        mShowShare = show;
        return this;
    }

    public DPDrawShareDialog setShowCopy(boolean show) {
        mShowCopy = show;
        return this;
    }

    public DPDrawShareDialog setShowDislike(boolean show) {
        mShowDislike = show;
        return this;
    }

    public DPDrawShareDialog setShowReport(boolean show) {
        mShowReport = show;
        return this;
    }

    public DPDrawShareDialog setShowMine(boolean show) {
        mShowMine = show;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttdp_share_dialog_layout);
        if (getWindow() != null) {
            try {
                getWindow().setWindowAnimations(R.style.ttdp_animation_share_style);
            } catch (Throwable ignored) {
            }
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        bindItem(R.id.ttdp_share_item_share, mShowShare, "share");
        bindItem(R.id.ttdp_share_item_copy, mShowCopy, "copy_link");
        bindItem(R.id.ttdp_share_item_dislike, mShowDislike, "dislike");
        bindItem(R.id.ttdp_share_item_report, mShowReport, "report");
        bindItem(R.id.ttdp_share_item_block, mShowBlock, "block");
        bindItem(R.id.ttdp_share_item_unblock, mShowUnblock, "unblock");
        bindItem(R.id.ttdp_share_item_privacy, mShowPrivacy, "privacy_setting");
        bindItem(R.id.ttdp_share_item_mine, mShowMine, "me");
        findViewById(R.id.ttdp_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void bindItem(int id, boolean show, final String position) {
        View item = findViewById(id);
        if (item == null) {
            return;
        }
        item.setVisibility(show ? View.VISIBLE : View.GONE);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onClick(position);
                }
            }
        });
    }

    @Override
    public void show() {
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

    public interface OnShareDialogListener {
        void onClick(String position);
    }
}
