/*
 * Builds and binds the card view for a single feed item. createVideoCard constructs the view and
 * calls setData, which stores card type, feed, params and category and then runs init. In init,
 * initView inflates one of two layouts chosen by card type, and initLog creates the activity
 * logger once. Each inflate first clears the existing children, so calling setData again rebuilds
 * the whole view. With a null feed only an empty placeholder shows, and tapping it still opens the
 * player; otherwise a tap anywhere on the card opens the player, reports a component click, logs
 * activity and notifies the listener.
 */
package com.bytedance.sdk.dp.core.business.buvideosinglecard;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetVideoSingleCardParams;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.business.ActiveLog;
import com.bytedance.sdk.dp.core.business.reporter.ComponentReporter;
import com.bytedance.sdk.dp.core.business.view.DPRoundImageView;
import com.bytedance.sdk.dp.core.settings.SettingData;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.net.img.Picasso;
import com.bytedance.sdk.dp.net.img.RequestCreator;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.ToolUtils;
import com.alralin.nounsdk.noun_lite.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

class DPVideoSingleCardView extends FrameLayout {

    public static final String TAG = "DPVideoSingleCardView";

    /**
     * Picks the layout (news or default), the player route (popup or regular), and the log and
     * report labels; stays CARD_TYPE_DEFAULT until setData runs.
     */
    private int mCardType = DPVideoSingleCardManager.CARD_TYPE_DEFAULT;
    private DPWidgetVideoSingleCardParams mParams;
    /**
     * Null means there is nothing to show, and the view then renders only its empty placeholder.
     */
    private Feed mFeed;

    private String mCategory;
    /**
     * Created only in initLog and kept across later setData calls, so its category and format stay
     * those of the first bind.
     */
    private ActiveLog mActiveLog;

    /**
     * The constructors only build the frame; nothing is inflated until setData runs init.
     */
    public DPVideoSingleCardView(Context context) {
        super(context);
    }

    public DPVideoSingleCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DPVideoSingleCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both steps read the fields that setData has just assigned, so init must run only after they
     * are set.
     */
    private void init() {
        initView();
        initLog();
    }

    /**
     * Binds right after construction, so the returned view already holds its inflated layout.
     */
    public static DPVideoSingleCardView createVideoCard(DPWidgetVideoSingleCardParams params, Feed feed, int cardType, String category) {
        DPVideoSingleCardView view = new DPVideoSingleCardView(InnerManager.getContext());
        view.setData(cardType, feed, params, category);
        return view;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LG.d("onAttachedToWindow");
        if (mParams != null && mParams.mListener != null && mFeed != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", mFeed.getGroupId());
            mParams.mListener.onDPClientShow(map);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LG.d("onDetachedFromWindow");
    }

    private void initView() {
        // Only the news type (1) uses the news layout; any other value, including 0, gets the
        // default layout.
        if (mCardType == DPVideoSingleCardManager.CARD_TYPE_NEWS) {
            runViewTask4News();
        } else {
            runViewTask();
        }
    }

    private void initLog() {
        if (mActiveLog == null) {
            // The format label follows the card type; the logger is built with only the category
            // and this format.
            String format = mCardType == DPVideoSingleCardManager.CARD_TYPE_NEWS ? "inflow_single_card" : "pop_single_card";
            mActiveLog = new ActiveLog(null, mCategory, format, null);
        }
    }

    private void runViewTask4News() {
        // Clearing first keeps repeated binds from stacking inflated layouts inside this frame.
        removeAllViews();
        inflate(InnerManager.getContext(), R.layout.ttdp_video_single_card_news_view, this);

        FrameLayout emptyView = (FrameLayout) findViewById(R.id.ttdp_video_single_card_empty_view);
        LinearLayout contentView = (LinearLayout) findViewById(R.id.ttdp_video_single_card_content_container);
        // With no feed the content stays hidden and the method returns before it touches any
        // content view; the placeholder tap still routes through go4DrawPlayActivity.
        if (mFeed != null) {
            emptyView.setVisibility(GONE);
            contentView.setVisibility(VISIBLE);
        } else {
            emptyView.setVisibility(VISIBLE);
            contentView.setVisibility(GONE);
            emptyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    go4DrawPlayActivity();
                }
            });
            return;
        }

        DPRoundImageView coverIv = findViewById(R.id.ttdp_video_single_card_news_cover);
        ImageView playIv = findViewById(R.id.ttdp_video_single_card_news_play);
        TextView titleTv = findViewById(R.id.ttdp_video_single_card_news_title);
        TextView durationTv = findViewById(R.id.ttdp_video_single_card_news_duration);
        TextView otherTv = findViewById(R.id.ttdp_video_single_card_news_other);

        Feed feed = mFeed;
        if (feed == null) {
            return;
        }

        // Cover source priority: the video's poster URL, then the first cover image. If both are
        // missing, coverUrl stays null and is passed to the loader as null.
        String coverUrl = null;
        if (feed.getVideo() != null) {
            coverUrl = feed.getVideo().getPosterUrl();
        }

        if (coverUrl == null && mFeed.getCoverImages() != null && !mFeed.getCoverImages().isEmpty()) {
            coverUrl = mFeed.getCoverImages().get(0).getUrl();
        }
        // RGB_565 uses two bytes per pixel instead of four for ARGB_8888, and fit() sizes the
        // decode to the image view's bounds.
        RequestCreator requestCreator = Picasso.with(InnerManager.getContext())
                .load(coverUrl)
                .tag("draw_video")
                .config(Bitmap.Config.RGB_565)
                .fit();
        // The request's scale mode and the view's scale type are kept matched: crop to fill in the
        // normal style, fit inside in the black style.
        if (!SettingData.getInstance().isShortVideoBlackStyle()) {
            requestCreator.centerCrop();
            coverIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            requestCreator.centerInside();
            coverIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        requestCreator.into(coverIv);
        // The corner radius comes from global settings, not from params, so every news card gets
        // the same rounding.
        coverIv.setCornerRadius(SettingData.getInstance().getShortVideoSinglePt());

        // Hide flags only ever hide views. Because the layout is re-inflated on each bind, a flag
        // that is later cleared takes effect on the next setData.
        if (mParams != null && mParams.mIsHidePlay) {
            playIv.setVisibility(GONE);
        }
        if (mParams != null && mParams.mIsHideTitle) {
            titleTv.setVisibility(GONE);
        }

        titleTv.setText(feed.getTitle());
        durationTv.setText(ToolUtils.second2MStr(feed.getVideoDuration()));

        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The info line is a fixed prefix, then the author name with a trailing space when it is
        // non-empty, then the comment count followed by a fixed suffix.
        StringBuilder sb = new StringBuilder();
        sb.append("小视频 ");
        if (feed.getUserInfo() != null && !TextUtils.isEmpty(feed.getUserInfo().getName())) {
            sb.append(feed.getUserInfo().getName());
            sb.append(" ");
        }
        sb.append(feed.getCommentCount()).append("评论 ");

        if (mParams != null && mParams.mIsHideBottomInfo) {
            otherTv.setVisibility(GONE);
        }
        otherTv.setText(sb.toString());

        // The listener sits on this frame itself, so a tap anywhere on the card opens the player,
        // logs activity and then sends onDPClick with the group id.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                go4DrawPlayActivity();
                if (mActiveLog != null) {
                    mActiveLog.active(mParams.mScene);

                }
                if (mParams != null && mParams.mListener != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("group_id", mFeed.getGroupId());
                    mParams.mListener.onDPClick(map);
                }
            }
        });
    }

    /**
     * Follows the same flow as the news layout, but the cover always uses center crop and the
     * title has a background that is hidden together with it.
     */
    private void runViewTask() {
        removeAllViews();
        inflate(InnerManager.getContext(), R.layout.ttdp_video_single_card_view, this);

        final FrameLayout emptyView = (FrameLayout) findViewById(R.id.ttdp_video_single_card_empty_view);
        final FrameLayout contentView = (FrameLayout) findViewById(R.id.ttdp_video_single_card_content_container);
        if (mFeed != null) {
            emptyView.setVisibility(GONE);
            contentView.setVisibility(VISIBLE);
        } else {
            emptyView.setVisibility(VISIBLE);
            contentView.setVisibility(GONE);
            emptyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    go4DrawPlayActivity();
                }
            });
            return;
        }

        ImageView coverIv = findViewById(R.id.ttdp_video_single_card_iv);
        TextView titleTv = findViewById(R.id.ttdp_video_single_card_tv);
        RelativeLayout titleTvBg = findViewById(R.id.ttdp_video_single_card_tv_bg);
        ImageView playIv = findViewById(R.id.ttdp_video_single_card_play);

        Feed feed = mFeed;
        if (feed == null) {
            return;
        }

        String coverUrl = null;
        if (feed.getVideo() != null) {
            coverUrl = feed.getVideo().getPosterUrl();
        }

        if (coverUrl == null && mFeed.getCoverImages() != null && !mFeed.getCoverImages().isEmpty()) {
            coverUrl = mFeed.getCoverImages().get(0).getUrl();
        }
        Picasso.with(InnerManager.getContext())
                .load(coverUrl)
                .tag("draw_video")
                .config(Bitmap.Config.RGB_565)
                .fit()
                .centerCrop()
                .into(coverIv);

        if (mParams != null && mParams.mIsHidePlay) {
            playIv.setVisibility(GONE);
        }
        // Hiding the title also hides its background strip, which the news branch does not have.
        if (mParams != null && mParams.mIsHideTitle) {
            titleTv.setVisibility(GONE);
            titleTvBg.setVisibility(GONE);
        }

        titleTv.setText(feed.getTitle());

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                go4DrawPlayActivity();
                if (mActiveLog != null) {
                    mActiveLog.active(mParams.mScene);

                }
                if (mParams != null && mParams.mListener != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("group_id", mFeed.getGroupId());
                    mParams.mListener.onDPClick(map);
                }
            }
        });
    }

    /**
     * CARD_TYPE_DEFAULT opens the popup variant of the player and any other type opens the regular
     * single-card player, both with the same feed and params fields. A click report is sent after
     * the launch call.
     */
    private void go4DrawPlayActivity() {
        if (mCardType == DPVideoSingleCardManager.CARD_TYPE_DEFAULT) {
            DPDrawPlayActivity.go4VideoSingleCard4Popup(mFeed, mParams.mVideoCardInnerAdCodeId,
                    mParams.mVideoCardInnerNativeAdCodeId, mParams.mScene, mParams.mListener, mParams.mAdListener, mParams.mReportTopPadding, mParams.mDisableLuckView);
        } else {
            DPDrawPlayActivity.go4VideoSingleCard(mFeed, mParams.mVideoCardInnerAdCodeId, mParams.mVideoCardInnerNativeAdCodeId,
                    mParams.mScene, mParams.mListener, mParams.mAdListener, mParams.mReportTopPadding, mParams.mDisableLuckView);
        }
        reportClick();
    }

    private void reportClick() {
        // This config id matches the scene the presenter requests with: video_pop for the default
        // type, video_single_card otherwise.
        String configId = mCardType == DPVideoSingleCardManager.CARD_TYPE_DEFAULT
                ? "video_pop" : "video_single_card";
        ComponentReporter.reportComponentClick(configId, mParams.mComponentPosition, mParams.mScene, mFeed, null);
    }

    /**
     * Replaces all bound state and rebuilds the layout; passing a null feed switches the card to
     * its empty placeholder.
     */
    public void setData(int cardType, Feed feed, DPWidgetVideoSingleCardParams params, String category) {
        mCardType = cardType;
        mFeed = feed;
        mParams = params;
        mCategory = category;
        init();
    }
}
