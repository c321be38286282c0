package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.dp.core.business.budraw.DrawAdapter2;
import com.bytedance.sdk.dp.utils.UIUtil;

/**
 * The common strip at the bottom of a draw ad item: it sits above the page's bottom offset and shows the loading
 * line while the ad item is on.
 */
public class DPDrawAdCommLayout extends FrameLayout {
    private final DPDrawLineBar mLineBar;
    private final DPCircleImage mAvatar;
    private final DPMarqueeView mMarquee;
    private final ImageView mMusicImg;
    private DrawAdapter2.OnClickDrawListener mClickDrawListener;

    public DPDrawAdCommLayout(Context context) {
        this(context, null);
    }

    public DPDrawAdCommLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DPDrawAdCommLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLineBar = new DPDrawLineBar(context);
        addView(mLineBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dp2px(1), Gravity.BOTTOM));
        mAvatar = new DPCircleImage(context);
        LayoutParams avatar = new LayoutParams(UIUtil.dp2px(48), UIUtil.dp2px(48), Gravity.END | Gravity.BOTTOM);
        avatar.setMargins(0, 0, UIUtil.dp2px(12), UIUtil.dp2px(72));
        addView(mAvatar, avatar);
        mMarquee = new DPMarqueeView(context);
        mMarquee.setVisibility(GONE);
        LayoutParams marquee = new LayoutParams(UIUtil.dp2px(160), UIUtil.dp2px(20), Gravity.START | Gravity.BOTTOM);
        marquee.setMargins(UIUtil.dp2px(12), 0, 0, UIUtil.dp2px(12));
        addView(mMarquee, marquee);
        mMusicImg = new ImageView(context);
        LayoutParams music = new LayoutParams(UIUtil.dp2px(30), UIUtil.dp2px(30), Gravity.END | Gravity.BOTTOM);
        music.setMargins(0, 0, UIUtil.dp2px(20), UIUtil.dp2px(12));
        addView(mMusicImg, music);
    }

    public DPCircleImage getAvatarView() {
        return mAvatar;
    }

    public ImageView getMusicImgView() {
        return mMusicImg;
    }

    public void setMarqueeVisible(boolean visible) {
        mMarquee.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * @param bottomOffset dp above the bottom of the item
     * @param extra        dp more for what the ad shows under the strip (its compliance line)
     */
    public void setBottomOffset(int bottomOffset, int extra) {
        refreshUI(bottomOffset + extra);
    }

    /**
     * A short pulse of the author avatar, inviting a tap.
     */
    public void startAvatarAnimation() {
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.15f, 1f, 1.15f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(300);
        pulse.setRepeatCount(1);
        pulse.setRepeatMode(Animation.REVERSE);
        mAvatar.startAnimation(pulse);
    }

    public void setClickDrawListener(DrawAdapter2.OnClickDrawListener listener) {
        mClickDrawListener = listener;
    }

    /**
     * @param bottomOffset dp above the bottom of the item
     */
    public void refreshUI(int bottomOffset) {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), UIUtil.dp2px(Math.max(bottomOffset, 0)));
    }

    public void start() {
        setVisibility(VISIBLE);
        mLineBar.startAnimation();
    }

    public void release() {
        mLineBar.stopAnimation();
        mClickDrawListener = null;
    }
}
