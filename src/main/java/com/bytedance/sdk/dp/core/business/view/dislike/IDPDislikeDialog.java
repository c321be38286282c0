/*
 * Contract the positioning code needs from a dislike dialog: arrow margins and side, height,
 * showing at a position, a focus-change callback, and initialization.
 */
package com.bytedance.sdk.dp.core.business.view.dislike;

public interface IDPDislikeDialog {
    void showAt(int x, int y);

    void setIndicatorRightMarginForDown(int indicatorRightMargin);

    void setIndicatorRightMarginForUp(int indicatorRightMargin);

    void toggle(boolean top);

    int getHeight();

    boolean canShowAnim();

    void setCallback(WindowFocusChangeListener listener);

    public interface WindowFocusChangeListener {
        void onFocusChange(Object dialog);
    }

    void initDislikeDialog();
}
