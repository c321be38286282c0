/*
 * Runs the same confirm-delete flow as DeleteCommentConfirmDialog, but centred, with a different
 * layout and a single cancel view. It cannot be cancelled by the back key or an outside touch.
 * showDeleteDialog records the comment id before showing. Delete passes the id to the
 * ConfirmDeleteCallback, cancel calls onDismiss, and each then closes the dialog.
 */
package com.bytedance.sdk.dp.core.business.budraw.comment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;

public class DeleteCommentConfirmDialogV2 extends Dialog {

    private String mCommentId;
    private ConfirmDeleteCallback mCallback;
    private TextView mViewCancel2;
    private TextView mDeleteView;

    public static DeleteCommentConfirmDialogV2 build(Context context) {
        return new DeleteCommentConfirmDialogV2(context);
    }

    public DeleteCommentConfirmDialogV2(Context context) {
        super(context);
    }

    public void setCallback(ConfirmDeleteCallback callback) {
        mCallback = callback;
    }

    public void showDeleteDialog(String commentId) {
        mCommentId = commentId;
        show();
    }

    @Override
    public void show() {
        // The window exists only after super.show, so sizing happens here. Errors are swallowed,
        // and the dialog stays up with default attributes.
        super.show();
        if (getWindow() != null) {
            try {
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
                attrs.height = ViewGroup.LayoutParams.MATCH_PARENT;
                // Centred rather than bottom-anchored, and shown without dimming.
                attrs.gravity = Gravity.CENTER;
                attrs.dimAmount = 0f;
                getWindow().getDecorView().setPadding(0, 0, 0, 0);
                getWindow().setAttributes(attrs);
            } catch (Throwable e) {

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttdp_delete_commemt_confirm_layout2);
        if (getWindow() != null) {
            try {
                getWindow().setBackgroundDrawableResource(R.color.ttdp_comment_dialog_background);
            } catch (Throwable e) {}
        }
        // With both outside touch and back-key cancel disabled, only the two buttons close the
        // dialog, so a set callback always hears the outcome.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    private void initView() {
        mViewCancel2 = findViewById(R.id.tv_cancel);
        mDeleteView = findViewById(R.id.tv_delete);
        mViewCancel2.setOnClickListener(mClickCancel);
        mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deletion is reported only when both a callback and an id are present; the
                // dialog closes in any case.
                if (mCallback != null && mCommentId != null) {
                    mCallback.onDelete(mCommentId);
                }
                dismiss();
            }
        });

    }

    /**
     * Attached only to the cancel text view; it notifies the callback when one is set, then
     * dismisses.
     */
    private final View.OnClickListener mClickCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCallback != null) {
                mCallback.onDismiss();
            }
            dismiss();
        }
    };


}
