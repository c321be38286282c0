/*
 * An edit text that shows a close icon as its right compound drawable while it holds text. A touch
 * released over that icon empties the field and notifies an optional callback. The text watcher
 * and the touch listener are the view itself. They share the mIsClearable flag, which the icon's
 * visibility keeps in step.
 */
package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.dp.utils.UIUtil;
import com.alralin.nounsdk.noun_lite.R;

public class DPClearableEditText extends DPEditText implements TextWatcher, View.OnTouchListener {

    private boolean mIsClearable = false;

    public interface IClearCallback {
        void onClear();
    }

    private IClearCallback mCallback = null;

    public DPClearableEditText(Context context) {
        super(context);
        init(context);
    }

    public DPClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DPClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setClearBtnVisible(false);
        addTextChangedListener(this);
        setOnTouchListener(this);
    }

    private void setClearBtnVisible(boolean visible) {
        // Each call loads the drawable again. The left drawable at index 0 is kept, and the top
        // and bottom drawables are dropped.
        Drawable drawable = getResources().getDrawable(R.drawable.ttdp_news_item_close);
        drawable.setBounds(0, 0, UIUtil.dp2px(20), UIUtil.dp2px(20));
        setCompoundDrawables(getCompoundDrawables()[0], null, visible ? drawable : null, null);
        // onTouch reads this flag to ignore touches while no icon is shown.
        mIsClearable = visible;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, including setText calls made in code, so the icon follows whether
        // the text is empty.
        setClearBtnVisible(s.length() > 0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no icon shown, the listener returns false so the EditText handles the touch as
        // usual.
        if (!mIsClearable) {
            return false;
        }
        Drawable drawableRight = getCompoundDrawables()[2];
        if (MotionEvent.ACTION_UP != event.getAction()) {
            return false;
        }
        // The hit zone is measured with the icon's intrinsic width, not with its 20 dp bounds.
        if (event.getX() > getWidth() - getPaddingRight() - drawableRight.getIntrinsicWidth()) {
            // setText("") also fires afterTextChanged, which hides the icon too.
            setText("");
            setClearBtnVisible(false);
            if  (mCallback != null) {
                mCallback.onClear();
            }
            // Returning true consumes the release, so the EditText does not handle it as well.
            return true;
        }
        return false;
    }

    /**
     * The callback may be null; onTouch checks for null before calling it.
     */
    public void setClearListener(IClearCallback callback) {
        mCallback = callback;
    }
}
