package com.ss.union.game.sdk.ad.diy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 广告空白区域：上屏、点击、移除时回调
 */
public class DIYAdEmptyView extends View {

    public interface EmptyViewCallback {
        void onShown();

        void onCloseable(boolean closeAble);

        void onClosed();

        void onClicked(View view);
    }

    private EmptyViewCallback callback;

    public DIYAdEmptyView(Context context) {
        this(context, null);
    }

    public DIYAdEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClicked(v);
                }
            }
        });
    }

    public void setCallback(EmptyViewCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (callback != null) {
            callback.onShown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (callback != null) {
            callback.onClosed();
        }
    }
}
