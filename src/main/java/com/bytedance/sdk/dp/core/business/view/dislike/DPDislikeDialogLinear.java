package com.bytedance.sdk.dp.core.business.view.dislike;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The dislike dialog's full-window frame: a tap outside its listener view (the card) cancels the dialog.
 */
public class DPDislikeDialogLinear extends LinearLayout {
    private View mListenerView;
    private OnCancelListener mListener;
    private final Rect mRect = new Rect();

    public DPDislikeDialogLinear(Context context) {
        super(context);
    }

    public DPDislikeDialogLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DPDislikeDialogLinear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListenerView(View view) {
        mListenerView = view;
    }

    public void setListener(OnCancelListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mListener != null) {
            boolean inside = false;
            if (mListenerView != null && mListenerView.getVisibility() == VISIBLE) {
                mRect.set((int) mListenerView.getX(), (int) mListenerView.getY(),
                        (int) mListenerView.getX() + mListenerView.getWidth(),
                        (int) mListenerView.getY() + mListenerView.getHeight());
                inside = mRect.contains((int) event.getX(), (int) event.getY());
            }
            if (!inside) {
                mListener.onCancle();
            }
        }
        return true;
    }

    public interface OnCancelListener {
        void onCancle();
    }
}
