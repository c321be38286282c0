/*
 * Frame view that draws one banner. setData stores a feed, params and category, rebuilds the
 * active log and re-applies the whole layout. With no feed it shows an empty placeholder whose
 * click opens the draw player without an item. With a feed it loads the cover, places and styles
 * the title strip and like text from the params, and opens the player for that feed on click.
 * Clicks report a component click, an active log and the listener's onDPClick when a feed exists;
 * attaching to a window reports onDPClientShow when a feed is present.
 */
package com.bytedance.sdk.dp.core.business.bucomponent.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetBannerParams;
import com.bytedance.sdk.dp.base.dynamic.DynamicManager;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.business.ActiveLog;
import com.bytedance.sdk.dp.core.business.reporter.ComponentReporter;
import com.bytedance.sdk.dp.core.business.view.DPCornerFrameLayout;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.net.img.Picasso;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.ToolUtils;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.alralin.nounsdk.noun_lite.R;

import java.util.HashMap;
import java.util.Map;

class DPBannerView extends FrameLayout {

    private static final String TAG = "DPBannerView";

    private Feed mFeed;
    private DPWidgetBannerParams mParams;
    private String mCategory;

    private ActiveLog mActiveLog;

    public DPBannerView(Context context) {
        super(context);
        initView();
    }

    public DPBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DPBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates with the SDK's context rather than the constructor's, attaching the layout as
        // children of this view.
        inflate(InnerManager.getContext(), R.layout.ttdp_banner_view, this);
    }

    /**
     * The factory builds the view with the SDK's context, so callers need not supply one.
     */
    public static DPBannerView createBanner(DPWidgetBannerParams params, Feed feed, String category) {
        DPBannerView view = new DPBannerView(InnerManager.getContext());
        view.setData(feed, params, category);
        return view;
    }

    public void setData(Feed feed, DPWidgetBannerParams params, String category) {
        mFeed = feed;
        mParams = params;
        mCategory = category;

        // A new log is made on each setData so that it carries the latest category.
        mActiveLog = new ActiveLog(null, mCategory, "banner", null);
        setView();
    }

    private void setView() {
        DPCornerFrameLayout layout = findViewById(R.id.ttdp_banner_layout);
        FrameLayout viewEmpty = findViewById(R.id.ttdp_banner_empty_view);
        RelativeLayout dataContainer = findViewById(R.id.ttdp_banner_content_container);

        // Corner radii are converted from dp to px one by one; any exception, such as a null
        // radius array, is printed and the rest of the layout still applies.
        try {
            float[] radius = new float[mParams.mRadius.length];
            for (int i = 0; i < mParams.mRadius.length; i++) {
                radius[i] = UIUtil.dp2px(mParams.mRadius[i]);
            }
            layout.setRadius(radius);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Empty state: the placeholder is shown and the content hidden, and the method returns
        // before any setup that needs a feed.
        if (mFeed == null) {
            viewEmpty.setVisibility(View.VISIBLE);
            dataContainer.setVisibility(View.GONE);

            viewEmpty.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the player with a null feed, so the player chooses its own content.
                    DPDrawPlayActivity.go4Banner(null,
                            DynamicManager.getInstance().getSmallCardDrawCodeId(),
                            DynamicManager.getInstance().getSmallCardDrawNativeCodeId(),
                            mParams.mScene, mParams.mListener, mParams.mAdListener);
                    reportActive();
                    ComponentReporter.reportComponentClick("video_banner",
                            mParams.mComponentPosition, mParams.mScene, null, null);
                }
            });
            return;
        }

        viewEmpty.setVisibility(View.GONE);
        dataContainer.setVisibility(View.VISIBLE);

        ImageView ivCover = findViewById(R.id.ttdp_banner_cover);

        // Uses the poster-then-first-cover fallback, and a null URL is passed on to the loader.
        String coverUrl = mFeed.getVideo() == null ? null : mFeed.getVideo().getPosterUrl();
        if (coverUrl == null && mFeed.getCoverImages() != null && !mFeed.getCoverImages().isEmpty()) {
            coverUrl = mFeed.getCoverImages().get(0).getUrl();
        }

        // RGB_565 uses two bytes per pixel with no alpha; fit and centerCrop scale the image to
        // fill the ImageView bounds.
        Picasso.with(InnerManager.getContext())
                .load(coverUrl)
                .tag("draw_video")
                .config(Bitmap.Config.RGB_565)
                .fit().centerCrop()
                .into(ivCover);

        LinearLayout llTitle = findViewById(R.id.ttdp_banner_title_layout);
        RelativeLayout.LayoutParams paramsTitle =
                (RelativeLayout.LayoutParams) llTitle.getLayoutParams();
        // The gradient runs from a partly opaque black to fully transparent.
        int[] colors = {0xB3000000, 0x00000000};
        // Gravity 2 pins the title strip to the bottom with the gradient darkest at the bottom;
        // any other value pins it to the top, darkest at the top.
        if (mParams.mTitleGravity == 2) {
            paramsTitle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            GradientDrawable gradientDrawable =
                    new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            llTitle.setBackgroundDrawable(gradientDrawable);
        } else {
            paramsTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            GradientDrawable gradientDrawable =
                    new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            llTitle.setBackgroundDrawable(gradientDrawable);
        }

        TextView tvTitle = findViewById(R.id.ttdp_banner_title);
        LinearLayout.LayoutParams paramsText = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
        // Only a left margin comes from the params, converted from dp to px.
        paramsText.setMargins(UIUtil.dp2px(mParams.mTitleLeftMargin), 0, 0, 0);
        tvTitle.setLayoutParams(paramsText);
        tvTitle.setText(mFeed.getTitle());
        // TextView.setTextSize(float) takes the value in sp.
        tvTitle.setTextSize(mParams.mTitleTextSize);
        tvTitle.setTextColor(mParams.mTitleTextColor);
        if (mParams.mTitleTypeface != null) {
            tvTitle.setTypeface(mParams.mTitleTypeface);
        }

        TextView tvUp = findViewById(R.id.ttdp_banner_up_text);
        LinearLayout.LayoutParams paramsUp = (LinearLayout.LayoutParams) tvUp.getLayoutParams();
        // A fixed 16dp gap on the left and a right margin taken from the params.
        paramsUp.setMargins(UIUtil.dp2px(16), 0, UIUtil.dp2px(mParams.mTitleRightMargin), 0);
        tvUp.setLayoutParams(paramsUp);
        // The like count is formatted by likeCountConvert, and a fixed suffix is appended.
        tvUp.setText(ToolUtils.likeCountConvert(mFeed.getDiggCount(), 2) + "人点赞");
        tvUp.setTextSize(mParams.mUpTextSize);
        tvUp.setTextColor(mParams.mUpTextColor);
        if (mParams.mUpTypeface != null) {
            tvUp.setTypeface(mParams.mUpTypeface);
        }
        // Only visibility is switched, so the text is still set when the count is hidden.
        tvUp.setVisibility(mParams.mShowUp ? VISIBLE : GONE);

        // The whole view is clickable, and the listener reads fields at click time, so it uses the
        // feed current then.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DPDrawPlayActivity.go4Banner(mFeed, DynamicManager.getInstance().getSmallCardDrawCodeId(),
                        DynamicManager.getInstance().getSmallCardDrawNativeCodeId(),
                        mParams.mScene, mParams.mListener, mParams.mAdListener);
                ComponentReporter.reportComponentClick("video_banner",
                        mParams.mComponentPosition, mParams.mScene, mFeed, null);
                reportActive();
            }
        });
    }

    /**
     * The active log fires on every click, but the listener callback needs params, a listener and
     * a feed, so placeholder clicks only log.
     */
    private void reportActive() {
        if (mActiveLog != null) {
            mActiveLog.active(mParams.mScene);
        }

        if (mParams != null && mParams.mListener != null && mFeed != null) {
            Map<String, Object> listenerMap = new HashMap<>();
            listenerMap.put("group_id", mFeed.getGroupId());
            mParams.mListener.onDPClick(listenerMap);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LG.d("onAttachedToWindow");
        // The show is reported on each attach, so a re-attached view reports again.
        if (mParams != null && mParams.mListener != null && mFeed != null) {
            Map<String, Object> listenerMap = new HashMap<>();
            listenerMap.put("group_id", mFeed.getGroupId());
            mParams.mListener.onDPClientShow(listenerMap);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LG.d("onDetachedFromWindow");
    }
}
