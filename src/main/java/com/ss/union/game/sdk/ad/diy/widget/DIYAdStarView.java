/*
 * Shows a rating as a row of five star ImageViews inside a centered horizontal LinearLayout,
 * counted in half-star steps from 0 to 10. The three-argument constructor reads size, spacing,
 * drawables and the starting count from XML. It then fills any missing drawable from built-in
 * resources and builds the star views. Only after that does it apply the count, so the stars exist
 * before updateStars touches them. setSelectHalfStarCount turns a half-star count into the index
 * of the last lit star plus a full/half flag, and updateStars paints each star from that pair.
 */
package com.ss.union.game.sdk.ad.diy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ss.union.game.sdk.ad.diy.f.ResourceIdLookup;
import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * Description  可自定义参数的评分StarView，以半星为单位显示0.5至5颗星
 */
public class DIYAdStarView extends LinearLayout {

    private static final int ZERO = 0;

    /**
     * Number of star views created; together with fullLvlCount it caps the half-star count at 10.
     */
    private static final int MAX_STARS = 5;
    /**
     * Half-steps per star, so dividing a half-star count by it gives whole stars.
     */
    private final int fullLvlCount = 2;

    private int iconSize;
    private int iconSpace;

    private Drawable unselectedDrawable;
    private Drawable halfSelectedDrawable;
    private Drawable fullSelectedDrawable;

    private ImageView[] starViews;

    public DIYAdStarView(Context context) {
        this(context, null);
    }

    public DIYAdStarView(Context context, AttributeSet attrs) {
        this(context, attrs, ZERO);
    }

    /**
     * Description 从xml读取属性
     */
    public DIYAdStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setGravity(Gravity.CENTER);

        // Styleable ids are looked up by name at runtime. If reading throws, the error is only
        // printed and fields not yet read keep their zero or null defaults, while the drawables
        // still get the fallbacks below.
        TypedArray a = null;
        int selectHalfStarCount = ZERO;
        try {
            a = context.obtainStyledAttributes(attrs, getStyleableArray("DIYAdStarView"));
            iconSize = a.getDimensionPixelSize(getStyleableId("DIYAdStarView_lg_ssvIconSize"), dpToPx(context, 32));

            iconSpace = a.getDimensionPixelSize(getStyleableId("DIYAdStarView_lg_ssvIconSpace"), dpToPx(context, 16));

            unselectedDrawable = a.getDrawable(getStyleableId("DIYAdStarView_lg_ssvUnselectedDrawable"));
            halfSelectedDrawable = a.getDrawable(getStyleableId("DIYAdStarView_lg_ssvHalfSelectedDrawable"));
            fullSelectedDrawable = a.getDrawable(getStyleableId("DIYAdStarView_lg_ssvFullSelectedDrawable"));

            selectHalfStarCount = a.getInt(getStyleableId("DIYAdStarView_lg_ssvSelectHalfStarCount"), ZERO);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (a != null) {
                a.recycle();
            }
        }

        if (unselectedDrawable == null) {
            unselectedDrawable = ResourceUtils.getDrawable("lg_star_view_rating_gray");
        }
        if (halfSelectedDrawable == null) {
            halfSelectedDrawable = ResourceUtils.getDrawable("lg_star_view_rating_half");
        }
        if (fullSelectedDrawable == null) {
            fullSelectedDrawable = ResourceUtils.getDrawable("lg_star_view_rating_full");
        }

        // Star views are sized from iconSize and iconSpace, so they must be created after the
        // attributes are read.
        createStarViews();
        setSelectHalfStarCount(selectHalfStarCount);
    }

    /**
     * Description 设置ImageView相关的大小和间距
     *
     * @param itemSize  图片的大小
     * @param itemSpace 图片之间间距大小
     */
    public void setIconLayout(int itemSize, int itemSpace) {
        // Unchanged values skip rebuilding the layout params.
        if (iconSize == itemSize && iconSpace == itemSpace) {
            return;
        }

        iconSize = itemSize;
        iconSpace = itemSpace;

        if (starViews != null) {
            for (int i = 0; i < starViews.length; i++) {
                ImageView starView = starViews[i];
                if (starView != null) {
                    // Fresh params are set on every star; the first star gets no left margin, so
                    // spacing sits only between stars.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconSize, iconSize);
                    if (i > 0) {
                        lp.leftMargin = iconSpace;
                    }
                    starView.setLayoutParams(lp);
                }
            }
        }
    }

    private void createStarViews() {
        starViews = new ImageView[MAX_STARS];

        for (int i = 0; i < starViews.length; i++) {
            ImageView starView = new ImageView(getContext());
            // Same margin rule as setIconLayout: only stars after the first are offset by
            // iconSpace.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconSize, iconSize);
            if (i > 0) {
                lp.leftMargin = iconSpace;
            }
            starView.setLayoutParams(lp);
            if (unselectedDrawable != null) {
                starView.setImageDrawable(unselectedDrawable);
            }

            addView(starView);

            starViews[i] = starView;
        }
    }

    /**
     * Description 设置选了多少颗星
     *
     * @param starCount 选中的半星数量，范围0到10
     */
    public void setSelectHalfStarCount(int starCount) {
        // Clamps the count into 0..10 before any index is derived from it.
        starCount = Math.min(starCount, MAX_STARS * fullLvlCount);
        starCount = Math.max(starCount, 0);

        // 偶数时最后一颗为满星，下标回退一位
        boolean lastStarFull = (starCount & 1) == 0;
        // For 7 the count is odd, so fullStarCount is 3 and star 3 shows half, giving 3.5 stars.
        // For 10 it is 10/2-1 = 4 with star 4 full, giving 5 stars. For 0 it is 0/2-1 = -1, which
        // updateStars treats as the reset case.
        int fullStarCount = starCount / fullLvlCount - (lastStarFull ? 1 : 0);

        updateStars(fullStarCount, lastStarFull, true);
    }

    /**
     * Description 更新图片样式
     *
     * @param fullCount       最后一颗选中星的下标，传入 -1 时重置为初始状态
     * @param lastStarFull    最后一颗选中星是否显示满星，否则显示半星
     * @param setImageDrawale 未使用
     */
    private void updateStars(int fullCount, boolean lastStarFull, boolean setImageDrawale) {
        // fullCount is an index, not a count. Stars before it are full, the star at it is full or
        // half by lastStarFull, and the rest are unselected; -1 only arises from a count of 0.
        if (fullCount != -1) {
            int i;
            for (i = 0; i < starViews.length; i++) {
                ImageView starView = starViews[i];
                if (i < fullCount) {
                    starView.setImageDrawable(fullSelectedDrawable);
                } else if (i == fullCount) {
                    starView.setImageDrawable(lastStarFull ? fullSelectedDrawable : halfSelectedDrawable);
                } else {
                    starView.setImageDrawable(unselectedDrawable);
                }
            }
        } else {
            // reset star views
            resetStarDrawables();
        }
    }

    private void resetStarDrawables() {
        // Unlike the loop in updateStars, this leaves a star's image unchanged when no unselected
        // drawable is available.
        for (ImageView starView : starViews) {
            if (unselectedDrawable != null) {
                starView.setImageDrawable(unselectedDrawable);
            }
        }
    }

    private int getStyleableId(String name) {
        return ResourceIdLookup.getIntResource("styleable", name);
    }

    private int[] getStyleableArray(String name) {
        return ResourceIdLookup.getIntArrayResource("styleable", name);
    }

    private int dpToPx(Context context, float dps) {
        // Rounds to the nearest pixel: with density 2.0, 32dp gives (int)(64 + 0.5) = 64. With no
        // context the dp value is returned unscaled.
        return context == null ? (int) dps : (int) (dps * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
