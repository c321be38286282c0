/*
 * Renders a single feed item as a small in-app push card: a rounded background, a cover image, the
 * title and a watch count, all styled from the widget params. setData stores the feed and params,
 * builds an activity log and lays out the card, which starts hidden. show makes the card visible
 * and hides it again after the configured duration. Tapping the card opens the draw player,
 * reports the click and activation, and hides the card.
 */
package com.bytedance.sdk.dp.core.business.bucomponent.innerpush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetInnerPushParams;
import com.bytedance.sdk.dp.base.dynamic.DynamicManager;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.business.ActiveLog;
import com.bytedance.sdk.dp.core.business.reporter.ComponentReporter;
import com.bytedance.sdk.dp.core.business.view.DPRoundImageView;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.Image;
import com.bytedance.sdk.dp.net.img.Picasso;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.ToolUtils;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.alralin.nounsdk.noun_lite.R;

import java.util.List;

class DPInnerPushView extends FrameLayout {

    private static final String TAG = "DPPushView";

    private DPWidgetInnerPushParams mParams;
    private Feed mFeed;
    private ActiveLog mActiveLog;
    private String mCategory;

    public DPInnerPushView(Context context) {
        super(context);
        initView();
    }

    public DPInnerPushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DPInnerPushView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(InnerManager.getContext(), R.layout.ttdp_push_view, this);
    }

    public static DPInnerPushView createPush(DPWidgetInnerPushParams widgetParams, Feed feed, String category) {
        DPInnerPushView view = new DPInnerPushView(InnerManager.getContext());
        view.setData(feed, widgetParams, category);
        return view;
    }

    public void setData(Feed feed, DPWidgetInnerPushParams params, String category) {
        mFeed = feed;
        mParams = params;
        mCategory = category;
        // The activity log is rebuilt on each setData call and used by reportActive when the card
        // is tapped.
        mActiveLog = new ActiveLog(null, mCategory, "inapp_push", null);
        setView();
    }

    private void setView() {
        RelativeLayout layout = findViewById(R.id.ttdp_push_layout);
        // Background styling is best effort: a non-GradientDrawable background or a null radius
        // array throws, and the catch leaves the corners and colour unapplied.
        try {
            GradientDrawable drawable = (GradientDrawable) layout.getBackground();
            // Each radius is converted from dp to pixels; setCornerRadii takes eight values, an x
            // and y radius per corner, ordered top-left, top-right, bottom-right, bottom-left.
            float[] floats = new float[mParams.mBackgroundRadius.length];
            for (int i = 0; i < mParams.mBackgroundRadius.length; i++) {
                floats[i] = UIUtil.dp2px(mParams.mBackgroundRadius[i]);
            }
            drawable.setCornerRadii(floats);
            drawable.setColor(mParams.mBackgroundColor);
        } catch (Exception e) {

        }
        String url = null;
        DPRoundImageView imageView = findViewById(R.id.ttdp_push_cover);
        // The video poster is tried first, and the first cover image is used only when no poster
        // URL was found; url can still be null here.
        if (mFeed.getVideo() != null) {
            url = mFeed.getVideo().getPosterUrl();
        }
        if (url == null) {
            if (mFeed.getCoverImages() != null && !mFeed.getCoverImages().isEmpty()) {
                List<Image> images = mFeed.getCoverImages();
                url = images.get(0).getUrl();
            }
        }
        Picasso.with(InnerManager.getContext())
                .load(url).tag("draw_video")
                .config(Bitmap.Config.RGB_565)
                .fit()
                .centerCrop()
                .into(imageView);

        try {
            // Only indices 0, 2, 4 and 6 are read, the first value of each corner pair, cast to
            // int as given. With an array of five entries, index 6 throws and the bottom-left
            // corner stays unset.
            imageView.setCornerTopLeftRadius((int) mParams.mImageRadius[0]);
            imageView.setCornerTopRightRadius((int) mParams.mImageRadius[2]);
            imageView.setCornerBottomRightRadius((int) mParams.mImageRadius[4]);
            imageView.setCornerBottomLeftRadius((int) mParams.mImageRadius[6]);
        } catch (Exception e) {

        }

        TextView titleText = findViewById(R.id.ttdp_push_title);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleText.getLayoutParams();
        titleText.setLayoutParams(layoutParams);
        titleText.setText(mFeed.getTitle());
        titleText.setTextSize(mParams.mTitleTextSize);
        titleText.setTextColor(mParams.mTitleTextColor);
        if (mParams.mTitleTypeface != null) {
            titleText.setTypeface(mParams.mTitleTypeface);
        }

        TextView watchText = findViewById(R.id.ttdp_push_watch_text);
        // The watch count is formatted by ToolUtils and followed by a fixed text suffix.
        String viewCount = ToolUtils.likeCountConvert(mFeed.getVideoWatchCount(), 2);
        String viewText = viewCount + "人看过";
        watchText.setText(viewText);
        watchText.setTextSize(mParams.mWatchTextSize);
        watchText.setTextColor(mParams.mWatchTextColor);
        if (mParams.mWatchTypeface != null) {
            watchText.setTypeface(mParams.mWatchTypeface);
        }
        // GONE rather than INVISIBLE, so disabled watch text takes no space.
        watchText.setVisibility(mParams.mShowWatch ? View.VISIBLE : View.GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player receives the small-card draw code ids from DynamicManager, along with
                // the caller's scene and listeners.
                DPDrawPlayActivity.go4InnerPush(mFeed,
                        DynamicManager.getInstance().getSmallCardDrawCodeId(),
                        DynamicManager.getInstance().getSmallCardDrawNativeCodeId(),
                        mParams.mScene,
                        mParams.mListener, mParams.mAdListener);
                ComponentReporter.reportComponentClick("video_inner_push", mParams.mComponentPosition, mParams.mScene, mFeed, null);
                reportActive();
                // Any running animation is cleared before hiding, the same as the timed hide in
                // show.
                clearAnimation();
                setVisibility(GONE);
            }
        });
        // The card starts hidden and becomes visible only through show.
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Each show call schedules its own hide after mShowDuration milliseconds, so an earlier
        // timer can hide a card that was shown again later.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                clearAnimation();
                setVisibility(GONE);
            }
        }, mParams.mShowDuration);
    }

    private void reportActive() {
        if (mActiveLog != null) {
            mActiveLog.active(mParams.mScene);
        }
    }
}
