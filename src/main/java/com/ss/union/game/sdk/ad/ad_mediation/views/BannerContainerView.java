package com.ss.union.game.sdk.ad.ad_mediation.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 横幅广告的容器，按给定的左、上边距摆放
 */
public class BannerContainerView extends FrameLayout {
    private int leftMargin;
    private int topMargin;

    public BannerContainerView(Context context) {
        super(context);
    }

    public BannerContainerView withMargins(int left, int top) {
        this.leftMargin = left;
        this.topMargin = top;
        return this;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (params instanceof MarginLayoutParams) {
            ((MarginLayoutParams) params).leftMargin = leftMargin;
            ((MarginLayoutParams) params).topMargin = topMargin;
        }
        super.setLayoutParams(params);
    }
}
