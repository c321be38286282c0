/*
 * Binds one feed item of a vertical video stream to a recycled item view and drives its playback,
 * overlays and reporting. The adapter calls createHolder once per view, then bindHolder for each
 * feed, then onHolderShow, onHolderPause and onHolderResume, onHolderStop, and finally destroy;
 * bindHolder resets per-feed state and wires the click listeners, and onHolderShow starts playback
 * through start. Player callbacks arrive on mVideoListener, bus events on mBusListener and
 * audio-focus changes through gain and the loss methods, and all of them read the shared mFeed,
 * mWidgetDrawParams and play flags. Three kinds of interstitial ad are loaded per bind and shown
 * either at once or once playback passes a configured percentage. Play, pause, continue and over
 * events go to DrawLog and to the host and luck listeners.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPRole;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPLuckListener;
import com.bytedance.sdk.dp.IDPQuizHandler;
import com.bytedance.sdk.dp.base.dynamic.DynamicManager;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.LuckInfo;
import com.bytedance.sdk.dp.core.act.DPAuthor2Activity;
import com.bytedance.sdk.dp.core.act.DPBrowserActivity;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.api.ApiManager;
import com.bytedance.sdk.dp.core.api.req.FeedSurveyApi;
import com.bytedance.sdk.dp.core.api.rsp.FeedSurveyRsp;
import com.bytedance.sdk.dp.core.api.rsp.VideoModelRsp;
import com.bytedance.sdk.dp.core.business.ad.AdKey;
import com.bytedance.sdk.dp.core.business.ad.AdManager;
import com.bytedance.sdk.dp.core.business.ad.IDPAd;
import com.bytedance.sdk.dp.core.business.ad.LoaderAbs;
import com.bytedance.sdk.dp.core.business.ad.LoaderModel;
import com.bytedance.sdk.dp.core.business.buauthor.AuthorParams;
import com.bytedance.sdk.dp.core.business.buauthor.DPAuthorFragment;
import com.bytedance.sdk.dp.core.business.follow.FollowManager;
import com.bytedance.sdk.dp.core.business.follow.RequestCallback;
import com.bytedance.sdk.dp.core.business.reporter.DrawReporter;
import com.bytedance.sdk.dp.core.business.view.DPCircleImage;
import com.bytedance.sdk.dp.core.business.view.DPDrawCoverView;
import com.bytedance.sdk.dp.core.business.view.DPDrawFollowSuccLayout;
import com.bytedance.sdk.dp.core.business.view.DPDrawFollowTip1;
import com.bytedance.sdk.dp.core.business.view.DPDrawLineBar;
import com.bytedance.sdk.dp.core.business.view.DPDrawRingtoneView;
import com.bytedance.sdk.dp.core.business.view.DPDrawSeekLayout;
import com.bytedance.sdk.dp.core.business.view.DPErrorView;
import com.bytedance.sdk.dp.core.business.view.DPExpandableTextView;
import com.bytedance.sdk.dp.core.business.view.DPMarqueeView;
import com.bytedance.sdk.dp.core.business.view.DPMusicLayout;
import com.bytedance.sdk.dp.core.business.view.MaxHeightScrollView;
import com.bytedance.sdk.dp.core.business.view.On7ClickListener;
import com.bytedance.sdk.dp.core.business.view.like.DPLikeAnimLayout;
import com.bytedance.sdk.dp.core.business.view.like.DPLikeButton;
import com.bytedance.sdk.dp.core.business.view.like.OnLikeListener;
import com.bytedance.sdk.dp.core.business.view.loading.DPDmtLoadingLayout;
import com.bytedance.sdk.dp.core.business.view.quiz.FeedSurveyView;
import com.bytedance.sdk.dp.core.business.view.refresh.DPRefreshLayout;
import com.bytedance.sdk.dp.core.log.BLogAgent;
import com.bytedance.sdk.dp.core.settings.SettingData;
import com.bytedance.sdk.dp.core.util.DPToolUtil;
import com.bytedance.sdk.dp.core.util.FeedSurveyManager;
import com.bytedance.sdk.dp.core.util.SimpleAnimatorListener;
import com.bytedance.sdk.dp.core.util.StringUtils;
import com.bytedance.sdk.dp.core.util.ToastUtil;
import com.bytedance.sdk.dp.core.vod.DPPlayerView;
import com.bytedance.sdk.dp.core.vod.IVideoListener;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.FeedSurvey;
import com.bytedance.sdk.dp.model.VideoM;
import com.bytedance.sdk.dp.model.ev.BEDismissOuterLoadingEvent;
import com.bytedance.sdk.dp.model.ev.BEDrawBox4Recommend;
import com.bytedance.sdk.dp.model.ev.BEFollow;
import com.bytedance.sdk.dp.model.ev.BELike;
import com.bytedance.sdk.dp.model.ev.BESeekStart;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.net.img.Picasso;
import com.bytedance.sdk.dp.net.img.RequestCreator;
import okio.ByteString;
import com.bytedance.sdk.dp.utils.AudioUtils;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.NetworkUtils;
import com.bytedance.sdk.dp.utils.ToolUtils;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.bytedance.sdk.dp.utils.bus.BusEvent;
import com.bytedance.sdk.dp.utils.bus.DPBus;
import com.bytedance.sdk.dp.utils.bus.IBusListener;
import com.alralin.nounsdk.noun_lite.R;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holder for one video page. It is also the audio-focus listener: onHolderShow registers it,
 * onHolderStop and destroy unregister it, and gain, loss and lossTransient start or pause the
 * player while it is registered.
 */
class DrawHolder extends HolderBase<Feed> implements AudioUtils.IAudioFocusChangeListener {

    private static final String TAG = "DrawHolder";

    /**
     * Compared with the feed's video duration in seconds: the seek layout is shown and enabled
     * only when the duration is strictly greater, so a 15 s video gets no seek bar and a 16 s one
     * does. setBottomOffset uses the same threshold for its mix offset.
     */
    public static final int MIN_SEEK_LENGTH = 15;//seek小于15s时不能seek
    /**
     * onError retries a source error only while mCurrentRetry is below this. With 1, the first
     * qualifying error triggers a retry and a second one on the same bind shows the error view.
     */
    private static final int MAX_RETRY_TIMES = 1;
    /**
     * isRingtone compares the feed's group source with this value; a match shows the ringtone icon
     * and title, hides comments and adds ringtone logs to clicks.
     */
    private static final int GROUP_SOURCE_RINGTONE = 171;//铃声

    /**
     * Entry source of the stream. It picks the luck listener (the grid sources versus all others),
     * feeds the category name in reports, decides whether the publish time is shown and changes
     * how author and mix clicks behave.
     */
    private int mFrom = DPDrawFragment.FROM_DEFAULT;
    private int mMixFrom = 0;
    /**
     * Compared with mClickDrawListener.getCurrentPosition() to decide whether this holder is the
     * visible page before ads are shown, seeks are forwarded or the article tip appears.
     */
    private int mPosition;//recycler view的位置
    /**
     * Passed with mFrom to DrawLog and DrawReporter.getCategoryName for every event and callback
     * map.
     */
    private int mVideoCardPos;//视频流内部的顺序位置
    /**
     * Reset to zero by createHolder and bindHolder, and raised by onError just before each retry.
     */
    private int mCurrentRetry = 0;//当前重试次数

    /**
     * Set by onPrepared and again on the first rendered frame, cleared on bind. It gates
     * tap-to-toggle, seeking and toggleActive, and the delayed runnables posted by start check it
     * before showing the line bar or loading view.
     */
    private volatile boolean mIsVideoPrepared = false;
    /**
     * True from pause3 until the next resume or onHolderShow. While set, onDurationChange pauses a
     * player that is still playing, and closing a half or full screen interstitial does not
     * restart playback.
     */
    private volatile boolean mIsPauseByFocus = false;
    /**
     * Whether the holder wants playback: start sets it, pause2 and pause3 clear it. When the first
     * frame arrives after it was cleared, onRenderFirstFrame stops the player instead of reporting
     * a play.
     */
    private boolean mIsPlaying = false;
    /**
     * Set when the player reports the pause info code, cleared on first frame and in onHolderStop,
     * so a continue info code only produces a continue event after a pause has been reported.
     */
    private boolean mHasPaused = false;

    /**
     * Event logger for this holder; it is reset on each bind and on each startBySendLog so play
     * and over events are counted per viewing.
     */
    private DrawLog mDrawLog = new DrawLog();
    /**
     * Furthest playback position reached, used as the numerator of the over-event percent.
     * onCompletion stores Integer.MAX_VALUE as a sentinel that later updates skip, so after
     * completion the percent is clamped to 100.
     */
    private long mMaxPassTime = 0;
    /**
     * Watched duration at the last over event, or -1 when none has been sent since bind or stop;
     * sendVideoOverEvent uses it to report only the increment since the previous event.
     */
    private long mLastOverTime = -1;

    private LinearLayout mControlLayout;
    private DPDrawLineBar mLineBar;
    private Animation mImgPlayAnimation;
    private Animation mImgCoverAnimation;
    private ImageView mImgPlay;
    private DPDrawCoverView mImgCover;

    private TextView mTvRingtone;
    private ImageView mImgRingtone;
    private DPDrawRingtoneView mRingtoneTitleView;
    private DPCircleImage mImgAvatar;
    private ImageView mImgFollow;
    private TextView mTvName;
    private TextView mTvPublishTime;
    private TextView mTvPublishLocation;
    private TextView mTvComment;
    private TextView mTvShare;
    private ImageView mImgComment;
    private ImageView mImgShare;
    private DPExpandableTextView mTvDesc;
    private DPMarqueeView mTvMusicName;
    private MaxHeightScrollView mSvDesc;
    private TextView mTvExpand;
    private TextView mTvLike;
    private View mCopyLinkView;
    private DPLikeButton mLikeButton;
    private LinearLayout mMusicNameLayout;
    private DPMusicLayout mMusicLayout;
    private DPDmtLoadingLayout mLoadingLayout;
    private DPDrawSeekLayout mSeekLayout;
    /**
     * Read by onDurationChange and resume to keep the player paused while it is true; none of the
     * shown code sets it.
     */
    private boolean mAdInterstitialShowing = false;
    /**
     * Set by the half screen ad's onAdShow and cleared by its onAdClose; while true a second show
     * is refused and isGoingToShowInterstialAd returns true.
     */
    private boolean mAdHalfScreenInterstitialShowing = false;
    /**
     * Same role as the half screen flag, for the full screen ad.
     */
    private boolean mAdFullScreenInterstitialShowing = false;
    /**
     * Once-per-viewing flag: set after the half screen ad is shown, reset by bindHolder and
     * onHolderStop, so the ad can appear again only after the page is left and shown anew.
     */
    private boolean mAdHalfScreenInterstitialHasShowed = false;
    private boolean mAdFullScreenInterstitialHasShowed = false;
    /**
     * Makes the progress trigger of the post ad fire only once per viewing; reset with the other
     * once-flags in bindHolder and onHolderStop.
     */
    private boolean mAdInterstitialPostShowByProgress = false;
    /**
     * True while the user drags the seek bar; onDurationChange then skips the progress-triggered
     * ads so they are evaluated only when the drag ends.
     */
    private boolean mIsInSeeking = false;
    private IDPAd mAdInterstitial;
    /**
     * Loaded half screen ad for the current feed; cleared after it is shown so a later show has to
     * load a new one.
     */
    private IDPAd mAdHalfScreenInterstitial;
    private IDPAd mAdFullScreenInterstitial;
    /**
     * Loaded post ad whose view is embedded in mFrameAdInterstitial; unlike the screen ads it is
     * kept after showing and destroyed in destroy.
     */
    private IDPAd mAdInterstitialPost;

    private DPPlayerView mPlayerView;
    private DPErrorView mErrorView;
    private DPLikeAnimLayout mLikeAnimLayout;
    private DPDrawFollowSuccLayout mFollowSuccLayout;
    private DPDrawFollowTip1 mFollowTip1;
    private FrameLayout mFrameAdInterstitial;
    private View mDrawMixLayout;
    private View mDrawMixInnerLayout;
    private TextView mDrawMixTitle;
    private TextView mDrawMixInnerTitle;
    /**
     * True between show or resume and pause or stop; gain only restarts playback while it is set.
     */
    private boolean mResumed = false;

    /**
     * Container for a host-supplied quiz view; checkBindQuizView keeps exactly one child in it.
     */
    private FrameLayout mQuizLayout;

    private Feed mFeed;
    private String mCategory;
    private String mThirdScene;
    private AdKey mAdKey;
    /**
     * Ad slot keys passed to AdManager.getMixAd for the post, half screen and full screen ads
     * respectively.
     */
    private AdKey mAdKeyInterstitialPost;
    private AdKey mAdKeyHalfScreenInterstitial;
    private AdKey mAdKeyFullScreenInterstitial;
    private Map<String, Object> mCommonParams;
    private DrawAdapter2.OnClickDrawListener mClickDrawListener;
    private AnimatorSet mAnimatorSetFollow;
    private DPWidgetDrawParams mWidgetDrawParams;

    /**
     * Decided in bindHolder from the feed; together with mIsSurvey it feeds needHideUI and isQuiz,
     * which reduce the UI for quiz pages.
     */
    private boolean mIsQuiz = false;
    /**
     * True when the feed carries a legal survey; a survey page never checks for a quiz.
     */
    private boolean mIsSurvey = false;

    private String mFeatureValues;

    private FrameLayout mSurveyLayout;

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_item_draw_video;
    }

    /**
     * Only stores its arguments. When no third-party scene is given, the scene from the widget
     * params is used, or an empty string when params are null, and the log receives the final
     * scene before any event can be sent.
     */
    DrawHolder(int from, int mixFrom, DrawAdapter2.OnClickDrawListener listener,
                      DPWidgetDrawParams params, int videoCardPos,
                      String thirdScene, String category, AdKey adKey, AdKey adKeyInterstitialPost,
                      Map<String, Object> commonParams,
                      AdKey adKeyHalfScreenInterstitial,
                      AdKey adKeyFullScreenInterstitial,
                      String featureValues) {
        super();
        mFrom = from;
        mMixFrom = mixFrom;
        mThirdScene = thirdScene;
        mCategory = category;
        mVideoCardPos = videoCardPos;
        mClickDrawListener = listener;
        mWidgetDrawParams = params;
        mAdKey = adKey;
        mAdKeyInterstitialPost = adKeyInterstitialPost;
        mCommonParams = commonParams;
        mAdKeyHalfScreenInterstitial = adKeyHalfScreenInterstitial;
        mAdKeyFullScreenInterstitial = adKeyFullScreenInterstitial;
        mFeatureValues = featureValues;

        if (TextUtils.isEmpty(mThirdScene)) {
            mThirdScene = mWidgetDrawParams == null ? "" : mWidgetDrawParams.mScene;
        }
        mDrawLog.setParams(mThirdScene, mCategory, mCommonParams, mFeatureValues);
    }

    protected Feed getFeed() {
        return mFeed;
    }

    /**
     * Runs once per item view: resets the play counters, looks up every child view and installs
     * the listeners that do not depend on a feed, namely the follow tip and the seek bar.
     * Feed-dependent listeners are set in bindHolder.
     */
    @Override
    protected void createHolder(Feed feed, int position, View itemView) {
        mCurrentRetry = 0;
        mPosition = position;
        mMaxPassTime = 0;
        mFeed = feed;
        mIsVideoPrepared = false;
        mIsPlaying = false;

        mQuizLayout = itemView.findViewById(R.id.ttdp_question_container);
        mSurveyLayout = itemView.findViewById(R.id.ttdp_survey_container);
        mErrorView = itemView.findViewById(R.id.ttdp_draw_item_error);
        mPlayerView = itemView.findViewById(R.id.ttdp_draw_item_player);
        mControlLayout = itemView.findViewById(R.id.ttdp_draw_item_control_layout);
        mLineBar = itemView.findViewById(R.id.ttdp_draw_item_line_bar);
        mImgPlay = itemView.findViewById(R.id.ttdp_draw_item_play);

        mImgCover = itemView.findViewById(R.id.ttdp_draw_item_cover);
        mImgAvatar = itemView.findViewById(R.id.ttdp_draw_item_avatar);
        mImgFollow = itemView.findViewById(R.id.ttdp_draw_item_follow);
        mTvName = itemView.findViewById(R.id.ttdp_draw_item_name);
        mTvPublishTime = itemView.findViewById(R.id.ttdp_draw_item_publish_time);
        mTvPublishLocation = itemView.findViewById(R.id.ttdp_draw_item_publish_location);
        mImgComment = itemView.findViewById(R.id.ttdp_draw_item_comment_icon);
        mTvComment = itemView.findViewById(R.id.ttdp_draw_item_comment);
        mImgShare = itemView.findViewById(R.id.ttdp_draw_item_share_icon);
        mTvShare = itemView.findViewById(R.id.ttdp_draw_item_share);

        mLikeButton = itemView.findViewById(R.id.ttdp_draw_item_like_button);
        mTvLike = itemView.findViewById(R.id.ttdp_draw_item_like);
        mSvDesc = itemView.findViewById(R.id.ttdp_draw_item_desc_scroll_view);
        mTvDesc = itemView.findViewById(R.id.ttdp_draw_item_desc);
        mTvExpand = itemView.findViewById(R.id.ttdp_draw_item_expand_text);
        mCopyLinkView = itemView.findViewById(R.id.ttdp_draw_copy_link);
        mSeekLayout = itemView.findViewById(R.id.ttdp_draw_item_seek_layout);
        mMusicLayout = itemView.findViewById(R.id.ttdp_draw_item_music_layout);
        mTvMusicName = itemView.findViewById(R.id.ttdp_draw_item_music_name);
        mMusicNameLayout = itemView.findViewById(R.id.ttdp_draw_item_music_name_layout);

        mTvRingtone = itemView.findViewById(R.id.ttdp_draw_item_ringtone);
        mImgRingtone = itemView.findViewById(R.id.ttdp_draw_item_ringtone_icon);
        mRingtoneTitleView = itemView.findViewById(R.id.ttdp_draw_item_ringtone_title);

        mLikeAnimLayout = itemView.findViewById(R.id.ttdp_draw_item_like_anim_layout);
        mFrameAdInterstitial = itemView.findViewById(R.id.ttdp_draw_item_ad_interstitial);

        mFollowSuccLayout = itemView.findViewById(R.id.ttdp_draw_item_follow_succ);
        mFollowTip1 = (DPDrawFollowTip1) findById(R.id.ttdp_draw_item_follow_tip1);

        mLoadingLayout = itemView.findViewById(R.id.ttdp_loading_view);
        mDrawMixLayout = itemView.findViewById(R.id.ttdp_draw_mix_layout);
        mDrawMixTitle = itemView.findViewById(R.id.ttdp_draw_mix_title);
        mDrawMixInnerLayout = itemView.findViewById(R.id.ttdp_draw_mix_inner_layout);
        mDrawMixInnerTitle = itemView.findViewById(R.id.ttdp_draw_mix_inner_title);

        mFollowTip1.setListener(new DPDrawFollowTip1.IFollowTipListener() {
            @Override
            public void onClickBackground(View view) {
                // A tap on the tip background is forwarded as a single tap, so it toggles playback
                // just like a tap on the video.
                if (mLikeAnimLayout != null) {
                    if (mLikeAnimLayout.getListener() != null) {
                        mLikeAnimLayout.getListener().onSingleTab();
                    }
                }
            }

            @Override
            public void onClickBtn(View view) {
                // The tip button hides the tip, restores the controls and posts a bus event asking
                // for the recommend page.
                mFollowTip1.setVisibility(View.GONE);
                mControlLayout.setVisibility(View.VISIBLE);
                new BEDrawBox4Recommend().send();
            }
        });
        // The seek bar keeps its layout style when no widget params were given.
        if (mWidgetDrawParams != null) {
            mSeekLayout.setSeekBarStyle(mWidgetDrawParams.mProgressBarStyle);
        }
        mSeekLayout.setSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Drag start: announces seeking on the bus, suspends the progress-triggered ads,
                // hides controls and play icon, and records the starting progress for the seek
                // log.
                new BESeekStart().setStart(true).send();
                mIsInSeeking = true;
                hideUIBySeek(true);

                mStartTrackingTime = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Drag end: restores the UI, then evaluates every ad threshold against the new bar
                // position before playback resumes.
                new BESeekStart().setStart(false).send();
                mIsInSeeking = false;
                hideUIBySeek(false);
                showAdHalfScreenInterstitialByProgress(true);
                showAdFullScreenInterstitialByProgress(true);
                showAdInterstitialPostByProgress(true);
                // Playback restarts and jumps only when the video is prepared; otherwise the drag
                // is just logged below.
                if (mIsVideoPrepared) {

                    // start(false) restarts without the delayed loading view; the host's
                    // onDPSeekTo is called only when this holder is the visible page.
                    start(false);
                    mPlayerView.seekTo(seekBar.getProgress());
                    if (mClickDrawListener != null && mClickDrawListener.getCurrentPosition() == mPosition && mWidgetDrawParams != null && mWidgetDrawParams.mListener != null) {
                        mWidgetDrawParams.mListener.onDPSeekTo(mPosition, seekBar.getProgress());
                    }
                }
                // Buffered position in bar units. Example: max 60000 and 50 percent buffered give
                // 30000, so releasing at 40000 while the network is down shows a toast.
                float progress = (float) seekBar.getMax() * (mPlayerView.getBufferedPercentage() / 100.f);
                if (seekBar.getProgress() > progress) {
                    if (!NetworkUtils.isActive(InnerManager.getContext())) {
                        ToastUtil.show(InnerManager.getContext(), seekBar.getResources().getString(R.string.ttdp_str_seek_net_tip));
                    }
                }
                // Logs the drag with the progress recorded in onStartTrackingTouch and the final
                // progress.
                mDrawLog.sendSeekBarStopTracking(mFeed, mFrom, mStartTrackingTime, seekBar.getProgress());
            }
        });
    }

    /**
     * Returns true after rebuilding the survey container with a new view when the feed carries a
     * legal survey; otherwise returns false and leaves the container as it is, and bindHolder
     * hides it.
     */
    private boolean checkBindSurveyView() {
        if (mFeed.getFeedSurvey() == null || !mFeed.getFeedSurvey().isLegal()) {
            return false;
        }
        mSurveyLayout.removeAllViews();
        mSurveyLayout.addView(createSurveyView(mFeed.getFeedSurvey()));
        return true;
    }

    /**
     * Builds a survey view with the question, options and stored answer. A click does nothing but
     * toast when an option is already checked or the network is down; otherwise the answer is
     * applied to the view and the feed, reported, cached by group id and announced to the adapter.
     */
    private View createSurveyView(FeedSurvey feedSurvey) {
        FeedSurveyView feedSurveyView = new FeedSurveyView(getItemView().getContext());
        feedSurveyView.setTitle(feedSurvey.getQuestion());
        feedSurveyView.setOptions(feedSurvey.getOptions());
        feedSurveyView.setChecked(feedSurvey.getAnswer());
        feedSurveyView.setOnOptionClickListener(new FeedSurveyView.OnOptionClickListener() {
            @Override
            public void onOptionClick(int position, String option) {
                // 上报问卷结果
                if (feedSurveyView.isHasChecked()) {
                    ToastUtil.show(InnerManager.getContext(), "您已回答，请滑动继续答题");
                    return;
                }
                if (!NetworkUtils.isActive(InnerManager.getContext())) {
                    ToastUtil.show(getItemView().getContext(), getItemView().getResources().getString(R.string.ttdp_str_network_error_retry));
                    return;
                }
                // Local state changes before the report; the report callbacks are empty, so a
                // failed report does not undo the selection.
                feedSurveyView.setChecked(position);
                feedSurvey.setAnswer(position);
                FeedSurveyApi.report(mCategory, mFeed.getGroupId(), position, new IApiCallback<FeedSurveyRsp>() {
                    @Override
                    public void onApiSuccess(FeedSurveyRsp data) {
                        // doNothing
                    }

                    @Override
                    public void onApiFailure(int code, String message, FeedSurveyRsp data) {
                    }
                });
                // Cached by the feed's group id in FeedSurveyManager after the report is sent.
                FeedSurveyManager.getInstance().put(mFeed.getGroupId(), position);
                // 回调监听
                if (mClickDrawListener != null) {
                    mClickDrawListener.onSurveyCommit();
                }
            }
        });
        return feedSurveyView;
    }

    /**
     * Returns true only when a host listener exists, the feed has a legal quiz and a quiz view
     * ends up in the container. A view from an earlier bind is reused when it is the only child;
     * otherwise the container is cleared and the host creates a new view. A null view or one owned
     * by another parent makes the method return false.
     */
    private boolean checkBindQuizView() {
        if (mWidgetDrawParams.mListener == null) {
            return false;
        }
        if (mFeed.getQuiz() == null || !mFeed.getQuiz().isLegal()) {
            return false;
        }
        if (mQuizLayout.getChildCount() != 1) {
            mQuizLayout.removeAllViews();
            View quizView = mWidgetDrawParams.mListener.onCreateQuizView(mQuizLayout);
            if (quizView == null) {
                return false;
            }
            // A detached view, or one already in this container, is added; a view attached
            // elsewhere is refused instead of being moved.
            if (quizView.getParent() == null || quizView.getParent() == mQuizLayout) {
                mQuizLayout.addView(quizView);
            } else {
                return false;
            }
        }
        // The host binds its view with the options, the correct answer and the last choice, a
        // handler for new answers and the same map that play callbacks receive.
        mWidgetDrawParams.mListener.onQuizBindData(mQuizLayout.getChildAt(0), mFeed.getQuiz().getOptions(), mFeed.getQuiz().getAnswer(), mFeed.getQuiz().getLastAnswer(), new IDPQuizHandler() {

            @Override
            public void reportResult(int optionIndex) {
                // 上报最新quiz结果
                if (mDrawLog != null) {
                    // Logged as correct when the chosen index equals the quiz answer, together
                    // with the watched duration at that moment.
                    mDrawLog.sendQuizResult(mFeed, mFrom, mVideoCardPos, optionIndex == mFeed.getQuiz().getAnswer(), mPlayerView.getWatchedDuration());
                }
                // Stored on the feed so a later bind passes it back to the host as the last
                // answer.
                mFeed.getQuiz().setLastAnswer(optionIndex);
            }
        }, createFeedParamsForCallback());
        return true;
    }

    /**
     * Acts only for this holder's feed and shows the feed's own comment count, or the placeholder
     * label when it is zero or less.
     */
    @Override
    public void updateComment(long groupId, int count) {
        super.updateComment(groupId, count);
        if (mFeed.getGroupId() != groupId) {
            return;
        }
        if (mFeed.getCommentCount() > 0) {
            mTvComment.setText(ToolUtils.likeCountConvert(mFeed.getCommentCount(), 2));
        } else {
            mTvComment.setText(R.string.ttdp_str_comment_tag1);
        }
    }


    /**
     * Every ringtone-specific branch in the holder goes through this check of the feed's group
     * source.
     */
    private boolean isRingtone() {
        return mFeed.getGroupSource() == GROUP_SOURCE_RINGTONE;
    }

    /**
     * Binds a feed to the holder. It registers the bus listener, resets the player when recreate
     * is set, clears per-feed play, log and ad state, chooses survey or quiz mode, fills every
     * label, image and listener, sets the player source and starts loading ads. hideUI runs last
     * so quiz, survey and role modes override the visibility set earlier.
     */
    @Override
    protected void bindHolder(boolean recreate, Feed feed, int position,
                              View itemView) {
        DPBus.getInstance().addListener(mBusListener);

        // A recreated bind discards the player's previous source before the new URL is set further
        // down.
        if (recreate) {
            mPlayerView.reset();
        }
        mCurrentRetry = 0;
        mPosition = position;
        mMaxPassTime = 0;
        mLastOverTime = -1;
        // The log is reset and its scene parameters applied again before any event of the new feed
        // is sent.
        mDrawLog.reset();
        mDrawLog.setParams(mThirdScene, mCategory, mCommonParams, mFeatureValues);
        mFeed = feed;

        mIsVideoPrepared = false;
        mIsPlaying = false;
        // Ads and once-flags of the previous feed are dropped so the load calls at the end fetch
        // ads for this feed.
        mAdHalfScreenInterstitial = null;
        mAdFullScreenInterstitial = null;
        mAdInterstitialPost = null;
        mAdHalfScreenInterstitialHasShowed = false;
        mAdFullScreenInterstitialHasShowed = false;
        mAdInterstitialPostShowByProgress = false;
        mIsInSeeking = false;

        // A survey takes precedence; the quiz check runs only when there is no survey, and the two
        // containers are never both visible.
        mIsSurvey = checkBindSurveyView();
        if (mIsSurvey) {
            mSurveyLayout.setVisibility(View.VISIBLE);
            mQuizLayout.setVisibility(View.GONE);
        } else {
            mSurveyLayout.setVisibility(View.GONE);

            //答题请求
            mIsQuiz = checkBindQuizView();
            mQuizLayout.setVisibility(mIsQuiz ? View.VISIBLE : View.GONE);
        }
        // The cover gets the video's size before the poster loads so it can lay out the poster to
        // match.
        if (mFeed.getVideoModel() != null) {
            mImgCover.setVideoSize(mFeed.getVideoModel().getWidth(), mFeed.getVideoModel().getHeight());
        }
        // Visual reset for the new feed: error view hidden, controls shown, cover visible, play
        // icon hidden without animation and line bar stopped.
        mErrorView.show(false);
        mControlLayout.setVisibility(View.VISIBLE);
        mImgPlay.clearAnimation();
        mImgCover.clearAnimation();
        mImgPlay.setVisibility(View.GONE);
        mImgCover.setVisibility(View.VISIBLE);
        mLineBar.stopAnimation();
        //初始化loading组件
        mLoadingLayout.setVisibility(View.INVISIBLE);

        mMusicLayout.stop();
        mTvMusicName.stopMarquee();
        //音乐转盘开关
        mMusicLayout.setVisibility(SettingData.getInstance().isEnableMusicTurnTable() ? View.VISIBLE : View.GONE);
        // The music name row needs both feed music and the turntable setting, while the turntable
        // itself follows only the setting.
        mMusicNameLayout.setVisibility(feed.hasMusic() && SettingData.getInstance().isEnableMusicTurnTable() ? View.VISIBLE : View.GONE);

        //铃声主题赋值
        mTvRingtone.setVisibility(isRingtone() ? View.VISIBLE : View.GONE);//是否是铃声主题
        mTvRingtone.setOnClickListener(mClickRingtone);
        mImgRingtone.setVisibility(isRingtone() ? View.VISIBLE : View.GONE);//是否是铃声主题
        mImgRingtone.setOnClickListener(mClickRingtone);
        mRingtoneTitleView.show(isRingtone());
        mRingtoneTitleView.setTextSize(SettingData.getInstance().getDrawRingtoneSize());
        // The ringtone title is set only when the feed is a ringtone and carries ringtone data;
        // otherwise the title view keeps its previous text but is hidden by show(false).
        if (isRingtone() && mFeed.getRingtone() != null) {
            mRingtoneTitleView.setTitle(feed.getRingtone().getTitle());
        }
        // A title tap logs the click and opens the ringtone's title link; both steps are skipped
        // for non-ringtone feeds.
        mRingtoneTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRingtone()) {
                    mDrawLog.clickRingtoneLabel(mFeed);
                }
                if (isRingtone() && mFeed.getRingtone() != null) {
                    DPBrowserActivity.go(mFeed.getRingtone().getTitleLink());
                }
            }
        });
        setBottomOffset();

        // The post ad frame takes two thirds of the screen width, e.g. 720 px on a 1080 px screen,
        // with wrapping height.
        if (mFrameAdInterstitial != null) {
            ViewGroup.LayoutParams layoutParams = mFrameAdInterstitial.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = UIUtil.getScreenWidth(mFrameAdInterstitial.getContext()) * 2 / 3;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mFrameAdInterstitial.setLayoutParams(layoutParams);
        }

        mControlLayout.setVisibility(View.VISIBLE);
        // Seeking needs a duration over MIN_SEEK_LENGTH; the bar max is in ms, so a 30 s video
        // gives 30000, and the starting progress comes from the player's current position.
        mSeekLayout.setVisibility((feed.getVideoDuration() > MIN_SEEK_LENGTH) ? View.VISIBLE : View.GONE);
        mSeekLayout.setSeekEnabled(feed.getVideoDuration() > MIN_SEEK_LENGTH);
        mSeekLayout.showDragState(false);
        mSeekLayout.setMax(feed.getVideoDuration() * 1000);//秒转换为毫秒
        mSeekLayout.setProgress(Long.valueOf(mPlayerView.getCurrentPosition()).intValue());
        if (feed.getUserInfo() != null) {
            // The author name gets an "@" prefix; without user info the view keeps whatever text
            // it had.
            mTvName.setText(StringUtils.format("@%s", feed.getUserInfo().getName()));
        }
        mTvName.setTextSize(SettingData.getInstance().getDrawAuthorNameSize());
        // The publish time shows only outside the default source and when it is nonzero; it is
        // stored in seconds and multiplied by 1000 for the formatter.
        if (mFrom != DPDrawFragment.FROM_DEFAULT && feed.getPublishTime() != 0) {
            mTvPublishTime.setVisibility(View.VISIBLE);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            mTvPublishTime.setText(sdf.format(Long.valueOf(mFeed.getPublishTime() * 1000L)));
        } else {
            mTvPublishTime.setVisibility(View.GONE);
        }
        if (feed.getLocation() != null) {
            mTvPublishLocation.setVisibility(View.VISIBLE);
            // The location is formatted into a localized prefix string; without a location the
            // view is hidden.
            mTvPublishLocation.setText(String.format(getItemView().getResources().getString(R.string.ttdp_ip_location_prefix),
                    StringUtils.formatLocation(mFeed.getLocation())));
        } else {
            mTvPublishLocation.setVisibility(View.GONE);
        }

        //评论条赋值
        if (feed.getCommentCount() > 0) {
            mTvComment.setText(ToolUtils.likeCountConvert(feed.getCommentCount(), 2));
        } else {
            mTvComment.setText(R.string.ttdp_str_comment_tag1);
        }
        //转发条赋值
        if (feed.getShareCount() > 0) {
            mTvShare.setText(ToolUtils.likeCountConvert(feed.getShareCount(), 2));
        } else {
            mTvShare.setText(R.string.ttdp_str_share_tag1);
        }
        //点赞条赋值
        mTvLike.setText(ToolUtils.likeCountConvert(feed.getDiggCount(), 2));
        //标题赋值
        boolean titleIsEmpty = TextUtils.isEmpty(feed.getTitle());
        // The expand label appears only when the description has more text than is currently
        // shown.
        mTvDesc.setOnLineCountListener(new DPExpandableTextView.OnLineCountListener() {
            @Override
            public void onLineCount(int lineCount, boolean hasMore) {
                if (hasMore) {
                    mTvExpand.setVisibility(View.VISIBLE);
                } else {
                    mTvExpand.setVisibility(View.GONE);
                }
            }
        });
        // The description scroll area is capped at 315 dp; taller text scrolls inside it.
        mSvDesc.setMaxHeight(UIUtil.dp2px(315));
        mSvDesc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int tvDescHeight = mTvDesc.getHeight();
                final int scrollViewHeight = mSvDesc.getHeight();
                if (v.getId() == R.id.ttdp_draw_item_desc_scroll_view) {
                    // Only when the text is taller than the scroll view is every ancestor asked to
                    // stop intercepting touches, and any DPRefreshLayout on the way is also told
                    // to stop, so the drag scrolls the description instead of the page. Returning
                    // false lets the scroll view still handle the event.
                    if (scrollViewHeight < tvDescHeight) {
                        ViewParent parent = v.getParent();
                        while (parent != null) {
                            if (parent instanceof DPRefreshLayout) {
                                ((DPRefreshLayout) parent).setNeedStopIntercept(true);
                            }
                            parent.requestDisallowInterceptTouchEvent(true);
                            parent = parent.getParent();
                        }
                    }
                }
                return false;
            }
        });
        // String.valueOf turns a null title into the text "null", but an empty title hides the
        // view below anyway.
        mTvDesc.setRawContent(String.valueOf(feed.getTitle()));
        mTvExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvExpand.getLayoutParams();
                // When expanded, the text collapses and the label is anchored to the bottom of the
                // scroll view; when collapsed, it expands and the label moves below the scroll
                // view. The layout params are written back in both cases.
                if (mTvDesc.getStatus() == DPExpandableTextView.StatusType.EXPAND) {
                    mTvExpand.setText(getItemView().getResources().getString(R.string.ttdp_expand_text));
                    params.removeRule(RelativeLayout.BELOW);
                    params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ttdp_draw_item_desc_scroll_view);
                    mTvDesc.action(DPExpandableTextView.StatusType.CONTRACT);
                } else {
                    mTvExpand.setText(getItemView().getResources().getString(R.string.ttdp_contract_text));
                    params.addRule(RelativeLayout.BELOW, R.id.ttdp_draw_item_desc_scroll_view);
                    params.removeRule(RelativeLayout.ALIGN_BOTTOM);
                    mTvDesc.action(DPExpandableTextView.StatusType.EXPAND);
                }
                mTvExpand.setLayoutParams(params);
            }
        });
        mTvDesc.setTextSize(SettingData.getInstance().getDrawTitleSize());
        if (!titleIsEmpty) {
            mTvDesc.setVisibility(View.VISIBLE);
        } else {
            mTvDesc.setVisibility(View.GONE);
            mTvExpand.setVisibility(View.GONE);
        }
        mTvMusicName.setTextSize(SettingData.getInstance().getDrawMusicSize());
        if (feed.hasMusic()) {
            // A title that already starts with "@" is shown as is; any other title gets the
            // prefix, e.g. "song" becomes "@song".
            if (feed.getMusic().getTitle() != null && feed.getMusic().getTitle().startsWith("@")) {
                mTvMusicName.setText(feed.getMusic().getTitle());
            } else {
                mTvMusicName.setText(StringUtils.format("@%s", feed.getMusic().getTitle()));
            }
            mTvMusicName.startMarquee();
        }
        mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRingtone()) {
                    mDrawLog.clickRingtoneUserName(mFeed);
                }
                // The feed captured at bind time is passed on, not mFeed read at click time.
                goToAuthor("click_user_name", v, feed);
                // The host's author-name callback gets the group id and category name only when a
                // listener exists.
                if (mWidgetDrawParams != null && mWidgetDrawParams.mListener != null && mFeed != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("group_id", mFeed.getGroupId());
                    map.put("category_name", DrawReporter.getCategoryName(mFrom, mVideoCardPos));
                    mWidgetDrawParams.mListener.onDPClickAuthorName(map);
                    LG.d(TAG, "onDPClickAuthorName map = " + map.toString());
                }
                mDrawLog.sendClickAvatarId(mFeed, mFrom, mVideoCardPos);
            }
        });
        // The article URL is copied only in the listener's onSevenClick callback, and nothing
        // happens when the feed has no URL.
        mCopyLinkView.setOnClickListener(new On7ClickListener() {
            @Override
            protected void onSevenClick() {
                super.onSevenClick();
                final String url = mFeed.getArticleUrl();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                ToolUtils.copyToClipboard(InnerManager.getContext(), url);
                Context context = InnerManager.getContext();
                ToastUtil.show(context, context.getResources().getString(R.string.ttdp_str_copy_success));
            }
        });
        mImgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRingtone()) {
                    mDrawLog.clickRingtoneUserAvatar(mFeed);
                }
                goToAuthor("click_user_avatar", v, feed);
                if (mWidgetDrawParams != null && mWidgetDrawParams.mListener != null && mFeed != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("group_id", mFeed.getGroupId());
                    map.put("category_name", DrawReporter.getCategoryName(mFrom, mVideoCardPos));
                    mWidgetDrawParams.mListener.onDPClickAvatar(map);
                    LG.d(TAG, "onDPClickAvatar: map = " + map.toString());
                }
                mDrawLog.sendClickAvatar(mFeed, mFrom, mVideoCardPos);
            }
        });

        // Sets the follow icon before its listener exists; updateFollow returns early in
        // reduced-UI mode.
        updateFollow();
        mImgFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guard order: a follow toast that was shown, missing user info, an author already
                // followed or a pending request for the same user each stop the click.
                boolean hasToast = FollowManager.getInstance().showToast(getItemView().getContext(), true);
                if (hasToast) {
                    return;
                }
                if (mFeed.getUserInfo() == null) {
                    return;
                }
                if (DPToolUtil.isFollow(mFeed.getUserInfo())) {
                    return;
                }
                if (FollowManager.getInstance().isHasReq(mFeed.getUserInfo().getUserId())) {
                    return;
                }
                // The author is marked followed and saved before the request is sent, so other
                // pages see the follow at once.
                mFeed.getUserInfo().setFollow(true);
                FollowManager.getInstance().saveUserInfo(mFeed.getUserInfo());
                FollowManager.getInstance().add(mFeed.getGroupId(), mFeed.getUserInfo().getUserId(), FollowManager.SOURCE_VIDEO, mCategory, new RequestCallback() {
                    @Override
                    public void callback(int result) {
                        // On success the icon animates, and only non-mix feeds also slide in the
                        // follow success bar.
                        if (result == 0) {//0：关注成功，11：在黑名单内。
                            runFollowAnim();
                            if (!mFeed.isMix()) {
                                runFollowSuccAnim();
                            }
                        } else if (result == 11) {
                            Context context = getItemView().getContext();
                            ToastUtil.show(context, context.getResources().getString(R.string.ttdp_follow_when_author_blocked));
                        } else {
                            Context context = getItemView().getContext();
                            ToastUtil.show(context, context.getResources().getString(R.string.ttdp_follow_failed_tips));
                        }
                    }
                });
            }
        });
        //关注成功视图显示
        mFollowTip1.setVisibility(View.GONE);
        // Mix feeds drop the top padding and the success bar. Outside a mix stream the outer bar
        // opens the mix in a new play page; inside one the inner bar hands the click to the
        // adapter.
        if (mFeed.isMix()) {
            mControlLayout.setPadding(0, 0, 0, 0);
            mFollowSuccLayout.setVisibility(View.GONE);
            if (mFrom != DPDrawFragment.FROM_DRAW_MIX && mFrom != DPDrawFragment.FROM_AUTHOR_DRAW_MIX) {
                mDrawMixInnerLayout.setVisibility(View.GONE);
                mDrawMixLayout.setVisibility(View.VISIBLE);
                mDrawMixTitle.setText("合集 · " + mFeed.getAwemeMixInfo().getMixName());
                mDrawMixLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DPDrawPlayActivity.go4DrawMix(mFeed, mFrom, mWidgetDrawParams.mAdCodeId, mWidgetDrawParams.mNativeAdCodeId, mWidgetDrawParams.mScene, mWidgetDrawParams.mListener, mWidgetDrawParams.mAdListener, mWidgetDrawParams.mDisableLuckView);
                    }
                });
            } else {
                mDrawMixInnerLayout.setVisibility(View.VISIBLE);
                mDrawMixLayout.setVisibility(View.GONE);
                mDrawMixInnerTitle.setText("合集 · " + mFeed.getAwemeMixInfo().getMixName());
                mDrawMixInnerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mClickDrawListener != null) {
                            mClickDrawListener.onClickDrawMix(v, mFeed);
                        }
                    }
                });
            }
            // The seek layout's drag height is 24 for mix feeds and 60 for others.
            mSeekLayout.setDragHeight(24);
        } else {
            // Non-mix feeds reserve top padding for the follow success bar. Tapping the bar hides
            // it, restores the padding, logs the click and opens the author page.
            mControlLayout.setPadding(0, DPDrawFollowSuccLayout.HEIGHT, 0, 0);
            mDrawMixLayout.setVisibility(View.GONE);
            mDrawMixInnerLayout.setVisibility(View.GONE);
            mFollowSuccLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFollowSuccLayout.setVisibility(View.GONE);
                    mControlLayout.setPadding(0, DPDrawFollowSuccLayout.HEIGHT, 0, 0);
                    mDrawLog.clickFollowSuccBar(mFrom, mFeed, mVideoCardPos);
                    DPAuthor2Activity.go(mFeed, mFeed.getUserInfo(), mCategory, mThirdScene, AuthorParams.build().setFrom(DPAuthorFragment.FROM_DRAW)
                            .setDrawParams(mWidgetDrawParams).setClickType("click_bottom_bar"), mCommonParams);
                }
            });
            mSeekLayout.setDragHeight(60);
        }


        //评论监听
        mTvComment.setOnClickListener(mOnClickComment);
        mImgComment.setOnClickListener(mOnClickComment);
        //转发监听
        mTvShare.setOnClickListener(mOnClickShare);
        mImgShare.setOnClickListener(mOnClickShare);
        //点赞监听
        mLikeButton.release();
        mLikeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public boolean onIntercept(DPLikeButton likeButton) {


                // The liked state comes from the feed flag or DrawLikeMgr; showToast gets the
                // intended new state, and a shown toast makes the method return true, which
                // intercepts the click.
                boolean nowIsLiked = mFeed.isHasClickLike() || DrawLikeMgr.isLike(mFeed.getGroupId());
                boolean hasToast = DrawLikeMgr.showToast(getItemView().getContext(), !nowIsLiked);
                return hasToast;
            }

            @Override
            public void liked(DPLikeButton likeButton) {
                // toggleLike changes the count and state first, then the host is told the new
                // state.
                toggleLike();
                onVideoClickLike(true);
            }

            @Override
            public void unLiked(DPLikeButton likeButton) {
                toggleLike();
                onVideoClickLike(false);
            }
        });
        mTvLike.setOnClickListener(mOnClickLikeLabel);
        // The button reflects either the feed flag or DrawLikeMgr, so a like made elsewhere in the
        // session is shown too.
        if (feed.isHasClickLike() || DrawLikeMgr.isLike(mFeed.getGroupId())) {
            mLikeButton.setLiked(true);
        } else {
            mLikeButton.setLiked(false);
        }

        //点赞转发评论组件显示
        boolean enableLike = SettingData.getInstance().isEnableLike();
        boolean enableShare = SettingData.getInstance().isEnableShare();
        // Comments are disabled for ringtone feeds regardless of the setting.
        boolean enableComment = SettingData.getInstance().isEnableComment() && !isRingtone();
        // With likes enabled the comment icon, and for ringtones the ringtone icon, get a 14 dp
        // top margin; without likes the margin is zero and the double-tap like animation is
        // disabled.
        if (enableLike) {
            ((ViewGroup.MarginLayoutParams) mImgComment.getLayoutParams()).topMargin = UIUtil.dp2px(14);
            mImgComment.setLayoutParams(mImgComment.getLayoutParams());
            if (isRingtone()) {
                ((ViewGroup.MarginLayoutParams) mImgRingtone.getLayoutParams()).topMargin = UIUtil.dp2px(14);
                mImgRingtone.setLayoutParams(mImgRingtone.getLayoutParams());
            }
            mTvLike.setVisibility(View.VISIBLE);
            mLikeButton.setVisibility(View.VISIBLE);
            mLikeAnimLayout.setCanShowLikeAnim(true);
        } else {
            ((ViewGroup.MarginLayoutParams) mImgComment.getLayoutParams()).topMargin = 0;
            mImgComment.setLayoutParams(mImgComment.getLayoutParams());
            if (isRingtone()) {
                ((ViewGroup.MarginLayoutParams) mImgRingtone.getLayoutParams()).topMargin = 0;
                mImgRingtone.setLayoutParams(mImgRingtone.getLayoutParams());
            }
            mTvLike.setVisibility(View.GONE);
            mLikeButton.setVisibility(View.GONE);
            mLikeAnimLayout.setCanShowLikeAnim(false);
        }
        if (enableComment) {
            mTvComment.setVisibility(View.VISIBLE);
            mImgComment.setVisibility(View.VISIBLE);
        } else {
            mTvComment.setVisibility(View.GONE);
            mImgComment.setVisibility(View.GONE);
        }
        if (enableShare) {
            mTvShare.setVisibility(View.VISIBLE);
            mImgShare.setVisibility(View.VISIBLE);
        } else {
            mTvShare.setVisibility(View.GONE);
            mImgShare.setVisibility(View.GONE);
        }

        //封面预览图赋值
        RequestCreator creator = Picasso.with(itemView.getContext())
                .load(feed.getVideoPoster())
                .tag("draw_video")
                .config(Bitmap.Config.RGB_565);

        VideoM videoM = mFeed.getVideoModel();
        if (videoM != null) {
            // When both video dimensions are positive the poster is decoded at half size and
            // center cropped, e.g. 1080x1920 becomes 540x960.
            if (videoM.getWidth() > 0 && videoM.getHeight() > 0) {
                creator.resize(videoM.getWidth() / 2, videoM.getHeight() / 2)
                        .centerCrop();
            }
        }

        creator.into(mImgCover);


        //头像赋值
        String avatarUrl = null;
        if (feed.getUserInfo() != null) {
            avatarUrl = feed.getUserInfo().getAvatarUrl();
        }

        Picasso.with(itemView.getContext())
                .load(avatarUrl)
                .tag("draw_video")
                .config(Bitmap.Config.RGB_565)
                .resize(UIUtil.dp2px(24.5f), UIUtil.dp2px(24.5f))
                .placeholder(R.drawable.ttdp_head)
                .noFade()
                .into(mImgAvatar);

        // The turntable shows the album cover when the feed has music, otherwise the author
        // avatar.
        String musicAvatar = feed.hasMusic() ? feed.getMusic().getAlbumCover() : avatarUrl;
        Picasso.with(itemView.getContext())
                .load(musicAvatar)
                .tag("draw_video")
                .placeholder(R.drawable.ttdp_music_avatar_default)
                .resize(UIUtil.dp2px(13.5f), UIUtil.dp2px(13.5f))
                .config(Bitmap.Config.RGB_565)
                .noFade()
                .into(mMusicLayout.getIconView());

        //喜欢动画赋值
        mLikeAnimLayout.release();
        mLikeAnimLayout.setListener(new DPLikeAnimLayout.LikeAnimListener() {
            @Override
            public void onSingleTab() {
                // The USER role ignores taps, and taps before the video is prepared do nothing.
                if (mWidgetDrawParams.mRole == DPRole.USER) {
                    return;
                }
                if (!mIsVideoPrepared) {
                    return;
                }
                // After toggling, the play icon and the music animations follow the player's
                // actual state; music is left alone in reduced-UI mode.
                mPlayerView.toggle();
                mImgPlay.clearAnimation();
                if (mPlayerView.isPlaying()) {
                    mImgPlay.setVisibility(View.GONE);
                    if (!needHideUI()) {
                        if (mFeed.hasMusic()) {
                            mTvMusicName.startMarquee();
                        }
                        mMusicLayout.start();
                    }
                } else {
                    mImgPlay.setVisibility(View.VISIBLE);
                    mImgPlay.startAnimation(getImgPlayAnimation());
                    if (!needHideUI()) {
                        if (mFeed.hasMusic()) {
                            mTvMusicName.pauseMarquee();
                        }
                        mMusicLayout.pause();
                    }
                }
            }

            @Override
            public void onDoubleTab() {
                // Double tap only ever likes: it is ignored in reduced-UI mode, when likes are
                // disabled or when the feed is already liked, and otherwise it clicks the like
                // button.
                if(needHideUI()){
                    return;
                }
                if (SettingData.getInstance().isEnableLike()) {
                    if (!mFeed.isHasClickLike() && !DrawLikeMgr.isLike(mFeed.getGroupId())) {
                        if (mLikeButton != null) {
                            mLikeButton.performClick();
                        }
                    }
                }
            }

            @Override
            public void onLongClick() {
                // Long press opens sharing only for the NONE role.
                if (mWidgetDrawParams.mRole != DPRole.NONE) {
                    return;
                }

                mClickDrawListener.onClickShare(itemView, mFeed);
            }
        });
        //重试按钮赋值
        mErrorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = InnerManager.getContext();
                if (!NetworkUtils.isActive(context)) {
                    ToastUtil.show(context, context.getString(R.string.ttdp_str_no_network_tip));
                } else {
                    mPlayerView.retryByInit();
                    if (feed.getVideo() != null) {
                        mPlayerView.setUrl(feed.getVideo());
                    } else {
                        mPlayerView.setUrl(feed.getVideoModel());
                    }
                    start(true);
                }
            }
        });

        // The video listener is attached before the source is set, so no callback is lost.
        mPlayerView.setVideoListener(mVideoListener);

        //视频源赋值
        if (feed.getVideo() != null) {
            mPlayerView.setUrl(feed.getVideo());
        } else {
            mPlayerView.setUrl(feed.getVideoModel());
        }

        // Ads are requested for the new feed; each load method returns early when no ad data or a
        // loaded ad is present.
        loadHalfScreenInterstitialAd();
        loadFullScreenInterstitialAd();
        loadInterstitialPostAd();
        hideUI();
    }

    /**
     * Applies the reduced UI for quiz, survey and any role other than NONE: controls and follow
     * tip hidden, like animation disabled, and the seek bar kept only for the HOST role. It
     * changes nothing in other cases, so callers set the normal visibility first.
     */
    private void hideUI() {
        if (needHideUI()) {
            mControlLayout.setVisibility(View.GONE);
            mFollowTip1.setVisibility(View.GONE);
            mLikeAnimLayout.setCanShowLikeAnim(false);
            if (mWidgetDrawParams.mRole == DPRole.HOST) {
                mSeekLayout.setVisibility(View.VISIBLE);
            } else {
                mSeekLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the follow success bar: the controls slide up by the bar height over 400 ms, stay for
     * 3000 ms, and then the bar hides and the top padding returns.
     */
    private void runFollowSuccAnim() {
        mFollowSuccLayout.setVisibility(View.VISIBLE);
        mControlLayout.setPadding(0, 0, 0, 0);

        // A running set is cancelled and loses its listeners first, so its end listener cannot
        // hide the new bar early.
        if (mAnimatorSetFollow != null) {
            mAnimatorSetFollow.cancel();
            mAnimatorSetFollow.removeAllListeners();
        }
        // The controls start one bar height lower and move to their current y, which makes room
        // for the bar.
        float originY = mControlLayout.getY() + DPDrawFollowSuccLayout.HEIGHT;
        float targetY = mControlLayout.getY();
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mControlLayout, "y", originY, targetY).setDuration(400);
        ValueAnimator animatorContent = ValueAnimator.ofInt(0, 1).setDuration(3000);
        animatorContent.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);

                animator.removeAllListeners();

                if (mFollowSuccLayout != null) {
                    mFollowSuccLayout.setVisibility(View.GONE);
                }
                if (mControlLayout != null) {
                    mControlLayout.setPadding(0, DPDrawFollowSuccLayout.HEIGHT, 0, 0);
                }
            }
        });

        mAnimatorSetFollow = new AnimatorSet();
        mAnimatorSetFollow.playSequentially(animatorY, animatorContent);
        mAnimatorSetFollow.start();
    }

    /**
     * Animates the follow icon: over 400 ms it shrinks to 0.2 and back while rotating up to 90
     * degrees and back, switching to the followed image once the driving value passes 0.75. A 150
     * ms animator that starts after 400 ms then calls updateFollow to set the final state.
     */
    private void runFollowAnim() {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(mImgFollow, "scaleX", 1f, 0.7f, 0.4f, 0.2f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mImgFollow, "scaleY", 1f, 0.7f, 0.4f, 0.2f, 1f);
        ObjectAnimator animatorRot = ObjectAnimator.ofFloat(mImgFollow, "rotation", 0f, 30f, 60f, 90f, 0f);
        ValueAnimator animatorContent = ValueAnimator.ofFloat(0f, 1f);
        animatorContent.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                mImgFollow.setImageResource(progress > 0.75f ? R.drawable.ttdp_follow_yes : R.drawable.ttdp_follow_no);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet().setDuration(400);
        animatorSet.playTogether(animatorX, animatorY, animatorRot, animatorContent);
        animatorSet.start();

        ValueAnimator animatorStay = ValueAnimator.ofFloat(0f, 0f).setDuration(150);
        animatorStay.setStartDelay(400);
        animatorStay.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                updateFollow();
            }
        });
        animatorStay.start();
    }

    /**
     * Sets the follow icon from the author's follow state; it does nothing in reduced-UI mode or
     * before the views exist.
     */
    private void updateFollow() {
        if (needHideUI()) {
            return;
        }
        if (mImgFollow == null) {
            return;
        }
        boolean isFollow = DPToolUtil.isFollow(mFeed.getUserInfo());
        // INVISIBLE rather than GONE, so the icon keeps its space when hidden for a followed
        // author or by the hide-follow option.
        mImgFollow.setVisibility(isFollow || hideFollow() ? View.INVISIBLE : View.VISIBLE);

        mImgFollow.setImageResource(isFollow ? R.drawable.ttdp_follow_yes : R.drawable.ttdp_follow_no);
    }

    /**
     * Loads the half screen interstitial for the current feed. It runs only for the NONE role,
     * when the feed has ad data with ad meta and no ad is loaded yet. The first ad returned gets a
     * listener that pauses playback on show and restarts it on close unless the holder is paused,
     * and an awake setting of 0 shows it right away.
     */
    private void loadHalfScreenInterstitialAd() {
        if (mFeed == null) {
            return;
        }
        if (mWidgetDrawParams.mRole != DPRole.NONE) {
            return;
        }
        Feed inter = mFeed.getAdDataHalfScreenInterstitial();
        if (inter == null || TextUtils.isEmpty(inter.getAdMeta()) || mAdHalfScreenInterstitial != null) {
            return;
        }
        final LoaderModel model = LoaderModel.build().adm(inter.getAdMeta()).feed(mFeed);
        AdManager.inst().getMixAd(mAdKeyHalfScreenInterstitial, model, new LoaderAbs.Callback() {
            @Override
            public void onAdLoadSuccess(List<IDPAd> ads) {
                if (ads != null && !ads.isEmpty()) {
                    mAdHalfScreenInterstitial = ads.get(0);
                    if (mAdHalfScreenInterstitial != null) {
                        mAdHalfScreenInterstitial.setFullVideoListener(new IDPAd.FullVideoListener() {
                            @Override
                            public void onAdShow(IDPAd ad_) {
                                LG.d(TAG, "onAdShow");
                                mAdHalfScreenInterstitialShowing = true;
                                if (mPlayerView != null && mPlayerView.isPlaying()) {
                                    mPlayerView.pause();
                                }
                            }

                            @Override
                            public void onAdVideoBarClick(IDPAd ad_) {
                                LG.d(TAG, "onAdVideoBarClick");
                            }

                            @Override
                            public void onAdClose(IDPAd ad_) {
                                LG.d(TAG, "onAdClose");
                                mAdHalfScreenInterstitialShowing = false;
                                // The player restarts after the ad closes only when the holder was
                                // not paused meanwhile.
                                if (!mIsPauseByFocus) {
                                    if (mPlayerView != null && !mPlayerView.isPlaying()) {
                                        mPlayerView.start();
                                    }
                                }
                            }

                            @Override
                            public void onVideoComplete(IDPAd ad_) {
                                LG.d(TAG, "onVideoComplete");
                            }

                            @Override
                            public void onSkippedVideo(IDPAd ad_) {
                                LG.d(TAG, "onSkippedVideo");
                            }
                        });
                    }
                    // Awake 0 means show as soon as the ad is ready; a positive value waits for
                    // showAdHalfScreenInterstitialByProgress.
                    if (SettingData.getInstance().getAdHalfScreenInterstitialAwake() == 0) {
                        if (mAdHalfScreenInterstitial != null) {
                            showAdHalfScreenInterstitial();
                        }
                    }
                }
            }

            @Override
            public void onAdLoadError(int code, String message) {
            }
        });
    }

    /**
     * Shows the half screen ad at most once per viewing. It calls the loader first, which starts a
     * request when none is loaded; as that is asynchronous, the ad may only appear from the load
     * callback. It shows only on the visible page, only when the ad belongs to the current group
     * and when neither feed is flagged for ad refresh.
     */
    private void showAdHalfScreenInterstitial() {
        if (mWidgetDrawParams.mRole != DPRole.NONE) {
            return;
        }
        if (mAdHalfScreenInterstitialShowing) {
            return;
        }
        if (mAdHalfScreenInterstitialHasShowed) {
            return;
        }
        loadHalfScreenInterstitialAd();
        if (mAdHalfScreenInterstitial == null) {
            return;
        }
        if (mClickDrawListener == null) {
            return;
        }
        if (mClickDrawListener.getCurrentPosition() != mPosition) {
            return;
        }
        if (mFeed.isAdInterRefresh()) {
            return;
        }
        final Feed feed = mAdHalfScreenInterstitial.getFeed();
        if (feed == null || feed.getGroupId() != mFeed.getGroupId()) {
            return;
        }
        if (feed.isAdInterRefresh()) {
            return;
        }
        // The adapter's activity is cast to Activity before the ad is shown.
        mAdHalfScreenInterstitial.show((Activity) mClickDrawListener.getActivity4Adapter());
        // The shown ad is dropped, and the once-flag blocks another show until bind or stop resets
        // it.
        mAdHalfScreenInterstitial = null;
        mAdHalfScreenInterstitialHasShowed = true;
    }

    /**
     * Shows the half screen ad once playback passes the configured percent. Example: progress
     * 45000 of a 60000 duration gives 75, so an awake value of 50 triggers it; a zero duration
     * gives 0, and an awake value of 0 or less never triggers here.
     */
    private void showAdHalfScreenInterstitialByProgress(boolean isSeekLayout) {
        if (mAdHalfScreenInterstitialHasShowed) {
            return;
        }
        if (mPlayerView == null) {
            return;
        }
        if (SettingData.getInstance().getAdHalfScreenInterstitialAwake() <= 0) {
            return;
        }

        long duration = mPlayerView != null ? mPlayerView.getDuration() : 0;
        long processPercent = mSeekLayout.getProgress();
        long processPercent_ = duration != 0 ? processPercent * 100 / duration : 0;
        long awakePercent = SettingData.getInstance().getAdHalfScreenInterstitialAwake();
        if (processPercent_ >= awakePercent) {
            showAdHalfScreenInterstitial();
        }
    }

    /**
     * Loads the full screen interstitial under the same rules as the half screen one: NONE role
     * only, ad meta required, one ad at a time, pause on show, restart on close unless paused, and
     * immediate show for an awake value of 0.
     */
    private void loadFullScreenInterstitialAd() {
        if (mFeed == null) {
            return;
        }
        if (mWidgetDrawParams.mRole != DPRole.NONE) {
            return;
        }
        Feed inter = mFeed.getAdDataFullScreenInterstitial();
        if (inter == null || TextUtils.isEmpty(inter.getAdMeta()) || mAdFullScreenInterstitial != null) {
            return;
        }
        final LoaderModel model = LoaderModel.build().adm(inter.getAdMeta()).feed(mFeed);
        AdManager.inst().getMixAd(mAdKeyFullScreenInterstitial, model, new LoaderAbs.Callback() {
            @Override
            public void onAdLoadSuccess(List<IDPAd> ads) {
                if (ads != null && !ads.isEmpty()) {
                    mAdFullScreenInterstitial = ads.get(0);
                    if (mAdFullScreenInterstitial != null) {
                        mAdFullScreenInterstitial.setFullVideoListener(new IDPAd.FullVideoListener() {
                            @Override
                            public void onAdShow(IDPAd ad_) {
                                LG.d(TAG, "onAdShow");
                                mAdFullScreenInterstitialShowing = true;
                                if (mPlayerView != null && mPlayerView.isPlaying()) {
                                    mPlayerView.pause();
                                }
                            }

                            @Override
                            public void onAdVideoBarClick(IDPAd ad_) {
                                LG.d(TAG, "onAdVideoBarClick");
                            }

                            @Override
                            public void onAdClose(IDPAd ad_) {
                                LG.d(TAG, "onAdClose");
                                mAdFullScreenInterstitialShowing = false;
                                if (!mIsPauseByFocus) {
                                    if (mPlayerView != null && !mPlayerView.isPlaying()) {
                                        mPlayerView.start();
                                    }
                                }
                            }

                            @Override
                            public void onVideoComplete(IDPAd ad_) {
                                LG.d(TAG, "onVideoComplete");
                            }

                            @Override
                            public void onSkippedVideo(IDPAd ad_) {
                                LG.d(TAG, "onSkippedVideo");
                            }
                        });
                    }
                    // 全屏广告
                    if (SettingData.getInstance().getAdFullScreenInterstitialAwake() == 0) {
                        if (mAdFullScreenInterstitial != null) {
                            showAdFullScreenInterstitial();
                        }
                    }
                }
            }

            @Override
            public void onAdLoadError(int code, String message) {
            }
        });
    }

    /**
     * Full screen counterpart of showAdHalfScreenInterstitial with the same guards,
     * once-per-viewing flag and lazy load.
     */
    private void showAdFullScreenInterstitial() {
        if (mAdFullScreenInterstitialShowing) {
            return;
        }
        if (mAdFullScreenInterstitialHasShowed) {
            return;
        }
        if (mWidgetDrawParams.mRole != DPRole.NONE) {
            return;
        }
        loadFullScreenInterstitialAd();
        if (mAdFullScreenInterstitial == null) {
            return;
        }
        if (mClickDrawListener == null) {
            return;
        }
        if (mClickDrawListener.getCurrentPosition() != mPosition) {
            return;
        }
        if (mFeed.isAdInterRefresh()) {
            return;
        }
        final Feed feed = mAdFullScreenInterstitial.getFeed();
        if (feed == null || feed.getGroupId() != mFeed.getGroupId()) {
            return;
        }
        if (feed.isAdInterRefresh()) {
            return;
        }
        mAdFullScreenInterstitial.show((Activity) mClickDrawListener.getActivity4Adapter());
        mAdFullScreenInterstitial = null;
        mAdFullScreenInterstitialHasShowed = true;
    }

    /**
     * Full screen threshold check; the percent is computed the same way as for the half screen ad,
     * from the seek progress and the player duration.
     */
    private void showAdFullScreenInterstitialByProgress(boolean isSeekLayout) {
        if (mAdFullScreenInterstitialHasShowed) {
            return;
        }
        if (mPlayerView == null) {
            return;
        }
        if (SettingData.getInstance().getAdFullScreenInterstitialAwake() <= 0) {
            return;
        }

        long duration = mPlayerView != null ? mPlayerView.getDuration() : 0;
        long processPercent = mSeekLayout.getProgress();
        long processPercent_ = duration != 0 ? processPercent * 100 / duration : 0;
        long awakePercent = SettingData.getInstance().getAdFullScreenInterstitialAwake();
        if (processPercent_ >= awakePercent) {
            showAdFullScreenInterstitial();
        }
    }

    /**
     * Loads the post interstitial, an ad view embedded in the item rather than a separate screen.
     * Its show hides the author name and description. When the adapter provides an Activity, a
     * dislike callback tells the adapter when the dialog opens or closes, and choosing a reason
     * removes the ad and shows the texts again.
     */
    private void loadInterstitialPostAd() {
        if (mFeed == null) {
            return;
        }
        if (mWidgetDrawParams.mRole != DPRole.NONE) {
            return;
        }
        Feed inter = mFeed.getAdDataInterstitialPost();
        if (inter == null) {
            return;
        }
        if (TextUtils.isEmpty(inter.getAdMeta())) {
            return;
        }
        if (mAdInterstitialPost != null) {
            return;
        }
        final LoaderModel model = LoaderModel.build().adm(inter.getAdMeta()).feed(mFeed);
        AdManager.inst().getMixAd(mAdKeyInterstitialPost, model, new LoaderAbs.Callback() {
            @Override
            public void onAdLoadSuccess(List<IDPAd> ads) {
                if (ads != null && !ads.isEmpty()) {
                    mAdInterstitialPost = ads.get(0);
                    if (mAdInterstitialPost != null) {
                        mAdInterstitialPost.setExpressAdInteractionListener(new IDPAd.AdExpressInteractionListener() {
                            @Override
                            public void onAdShow(IDPAd ad) {
                                if (mTvName != null) {
                                    mTvName.setVisibility(View.INVISIBLE);
                                }
                                if (mTvDesc != null) {
                                    mTvDesc.setVisibility(View.INVISIBLE);
                                }
                            }

                            @Override
                            public void onAdClicked(View view, IDPAd ad) {
                            }

                            @Override
                            public void onAdCreativeClick(View view, IDPAd ad) {
                            }

                            @Override
                            public void onRenderSuccess(IDPAd ad, float width, float height) {
                            }

                            @Override
                            public void onRenderFail(IDPAd ad, String message, int code) {
                            }

                            @Override
                            public void onAdDismiss() {
                            }
                        });

                        if (mClickDrawListener.getActivity4Adapter() instanceof Activity) {
                            mAdInterstitialPost.setDislikeCallback((Activity) mClickDrawListener.getActivity4Adapter(), new IDPAd.DislikeInteractionCallback() {
                                @Override
                                public void onShow() {
                                    mClickDrawListener.onAdShowDislike(true);
                                }

                                @Override
                                public void onSelected(int position, String value) {
                                    mClickDrawListener.onAdShowDislike(false);
                                    if (mFrameAdInterstitial != null) {
                                        mFrameAdInterstitial.removeAllViews();
                                    }
                                    if (mTvName != null) {
                                        mTvName.setVisibility(View.VISIBLE);
                                    }
                                    if (mTvDesc != null) {
                                        mTvDesc.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    mClickDrawListener.onAdShowDislike(false);
                                }

                                @Override
                                public void onRefuse() {
                                    mClickDrawListener.onAdShowDislike(false);
                                }
                            });
                        }
                    }
                    // Awake 0 embeds the ad as soon as it loads; this path does not check whether
                    // the holder is the visible page.
                    if (SettingData.getInstance().getAdInterstitialPostAwake() == 0) {
                        showAdInterstitialPost();
                    }
                }
            }

            @Override
            public void onAdLoadError(int code, String message) {
            }
        });
    }

    /**
     * Embeds the loaded post ad into the frame. The frame must be empty, so at most one ad view is
     * shown; the ad must belong to the current group and neither feed may be flagged for ad
     * refresh. A view that already has a parent is left where it is.
     */
    private void showAdInterstitialPost() {
        if (mWidgetDrawParams.mRole != DPRole.NONE) {
            return;
        }
        if (mAdInterstitialPost == null) {
            return;
        }
        if (mFrameAdInterstitial == null) {
            return;
        }
        if (mFrameAdInterstitial.getChildCount() != 0) {
            return;
        }
        if (mFeed.isAdInterRefresh()) {
            return;
        }
        final Feed feed = mAdInterstitialPost.getFeed();
        if (feed == null || feed.getGroupId() != mFeed.getGroupId()) {
            return;
        }
        if (feed.isAdInterRefresh()) {
            return;
        }
        final View adView = mAdInterstitialPost.getAdView();
        if (adView == null) {
            return;
        }
        if (adView.getParent() == null) {
            mFrameAdInterstitial.removeAllViews();
            mFrameAdInterstitial.addView(adView);
        }
    }

    /**
     * Post ad threshold check, same percent formula as the screen ads; its flag is set before
     * showing, so it fires only once per viewing even if the show is refused.
     */
    private void showAdInterstitialPostByProgress(boolean isSeekLayout) {
        if (mAdInterstitialPostShowByProgress) {
            return;
        }
        if (mPlayerView == null) {
            return;
        }
        if (SettingData.getInstance().getAdInterstitialPostAwake() <= 0) {
            return;
        }

        long duration = mPlayerView != null ? mPlayerView.getDuration() : 0;
        long processPercent = mSeekLayout.getProgress();
        long processPercent_ = duration != 0 ? processPercent * 100 / duration : 0;
        long awakePercent = SettingData.getInstance().getAdInterstitialPostAwake();
        if (processPercent_ >= awakePercent) {
            mAdInterstitialPostShowByProgress = true;
            showAdInterstitialPost();
        }
    }

    /**
     * Lifts controls, seek layout and line bar by the bottom offset for this source, clamped to
     * between 0 and half the screen height. Example: -10 dp gives 0, and 1500 px on a 2000 px
     * screen gives 1000. Mix feeds longer than 15 s add 24 dp to the controls only.
     */
    private void setBottomOffset() {
        int offset = UIUtil.dp2px(DPDrawFragment.getBottomOffset(mFrom, mWidgetDrawParams.mBottomOffset));
        int minOffset = Math.min(offset < 0 ? 0 : offset, UIUtil.getScreenHeight(InnerManager.getContext()) / 2);

        //可seek的合集视频额外增加一个高度值
        int mixOffset = 0;
        if (mFeed.getVideoDuration() > 15) {
            if (mFeed.isMix()) {
                mixOffset = UIUtil.dp2px(24);
            }
        }

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mControlLayout.getLayoutParams();
        marginLayoutParams.bottomMargin = minOffset + mixOffset;
        mControlLayout.setLayoutParams(marginLayoutParams);

        marginLayoutParams = (ViewGroup.MarginLayoutParams) mSeekLayout.getLayoutParams();
        marginLayoutParams.bottomMargin = minOffset;
        mSeekLayout.setLayoutParams(marginLayoutParams);

        marginLayoutParams = (ViewGroup.MarginLayoutParams) mLineBar.getLayoutParams();
        marginLayoutParams.bottomMargin = minOffset;
        mLineBar.setLayoutParams(marginLayoutParams);

    }

    /**
     * Hides controls and play icon while dragging; on release the controls come back unless the UI
     * is reduced.
     */
    private void hideUIBySeek(boolean hide) {
        if (hide == true) {//开始seek
            mControlLayout.setVisibility(View.GONE);
            mImgPlay.setVisibility(View.GONE);
        } else {
            if (!needHideUI()) {
                mControlLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Ringtone icon and label clicks: the icon's link opens, whereas the title view opens the
     * title link.
     */
    private View.OnClickListener mClickRingtone = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isRingtone()) {
                mDrawLog.clickRingtoneIcon(mFeed);
            }
            if (isRingtone() && mFeed.getRingtone() != null) {
                DPBrowserActivity.go(mFeed.getRingtone().getIconLink());
            }
        }
    };

    /**
     * Share buttons defer entirely to the adapter; without an adapter listener nothing happens.
     */
    private View.OnClickListener mOnClickShare = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (mClickDrawListener != null) {
                mClickDrawListener.onClickShare(v, mFeed);
            }
        }
    };

    /**
     * Comment clicks open comments through the adapter, log the click and notify the host with
     * group id and category name.
     */
    private View.OnClickListener mOnClickComment = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mClickDrawListener != null) {
                mClickDrawListener.onClickComment(v, mFeed);
            }
            mDrawLog.sendClickComment(mFeed, mFrom, mVideoCardPos);
            if (mWidgetDrawParams != null && mWidgetDrawParams.mListener != null && mFeed != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("group_id", mFeed.getGroupId());
                map.put("category_name", DrawReporter.getCategoryName(mFrom, mVideoCardPos));
                mWidgetDrawParams.mListener.onDPClickComment(map);
                LG.d(TAG, "onDPClickComment map = " + map.toString());
            }
        }
    };

    /**
     * Tapping the like count clicks the like button, so it follows the same intercept, toggle and
     * callback path.
     */
    private View.OnClickListener mOnClickLikeLabel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mLikeButton != null) {
                mLikeButton.performClick();
            }
        }
    };

    /**
     * Seek bar progress when the drag began; read by the seek log at drag end.
     */
    private long mStartTrackingTime;

    /**
     * Keeps the page in sync with likes and follows made elsewhere; registered in bindHolder and
     * removed in destroy.
     */
    private IBusListener mBusListener = new IBusListener() {
        @Override
        public void onBusEvent(BusEvent event) {
            if (event instanceof BELike) {
                BELike e = (BELike) event;
                if (e.getGroupId() != mFeed.getGroupId()) {
                    return;
                }
                // Like state and count are taken from the event, and the button is changed only
                // when its state differs, so no extra animation runs.
                mFeed.setHasClickLike(e.isLike());
                mFeed.setDiggCount(e.getTotal());
                if (mLikeButton.isLiked() != e.isLike()) {
                    mLikeButton.setLiked(e.isLike());
                }
                mTvLike.setText(ToolUtils.likeCountConvert(mFeed.getDiggCount(), 2));
            } else if (event instanceof BEFollow) {
                BEFollow e = (BEFollow) event;
                // Events without a user id are ignored; an event for this author updates the feed
                // and the icon.
                if (TextUtils.isEmpty(e.getUserId())) {
                    return;
                }
                if (mFeed.getUserInfo() != null && e.getUserId().equals(mFeed.getUserInfo().getUserId())) {
                    DPToolUtil.updateFeedByFollow(mFeed, e);
                    updateFollow();
                    // When a non-mix author is no longer followed, the success bar is hidden and
                    // the padding restored.
                    if (!mFeed.isMix() && !DPToolUtil.isFollow(mFeed.getUserInfo())) {
                        mFollowSuccLayout.setVisibility(View.GONE);
                        if (mControlLayout != null) {
                            mControlLayout.setPadding(0, DPDrawFollowSuccLayout.HEIGHT, 0, 0);
                        }
                    }
                }
            }
        }
    };

    /**
     * Player callbacks; they read and update the holder's play flags and drive the play, over,
     * pause and continue events.
     */
    private IVideoListener mVideoListener = new IVideoListener() {

        @Override
        public void onPrepared() {
            mIsVideoPrepared = true;
        }

        // First frame: the loading view goes away and the adapter is told. When the holder still
        // wants playback, the play event is sent and the cover fades out; otherwise the player is
        // stopped.
        @Override
        public void onRenderFirstFrame() {
            if (mLoadingLayout != null) {
                mLoadingLayout.setVisibility(View.INVISIBLE);
            }

            if (mClickDrawListener != null) {
                mClickDrawListener.onRenderFirstFrame();
            }

            // A holder paused or stopped before the first frame stops the player instead of
            // reporting a play.
            if (!mIsPlaying) {
                mPlayerView.stop();
            } else {

                if (mClickDrawListener != null) {
                    mClickDrawListener.onPlayStart(mFeed);
                }
                if (mMusicLayout != null) {
                    mMusicLayout.start();
                }
                sendVideoPlayEvent();
                mHasPaused = false;

                // Marked prepared again so a tap between seeking and playing can pause.
                mIsVideoPrepared = true;//seek到播放的间隔也能暂停播放
                mLineBar.stopAnimation();
                mImgCover.clearAnimation();
                // The cover fades from 1 to 0 in 300 ms and is then hidden so the video shows
                // through.
                Animation animation = getImgCoverAnimation();
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mImgCover.setVisibility(View.GONE);
                        mImgCover.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mImgCover.startAnimation(animation);
            }
        }

        // Classifies the error: only the listed codes, plus one code when the feed has no video
        // model, count as source errors. A source error with retries left is retried; anything
        // else shows the error view and sends the over event.
        @Override
        public void onError(int errorCode, String msg, Throwable e) {
            boolean hasSourceError = errorCode == -9999 || errorCode == -9997 || errorCode == -9959 || errorCode == -499981 || (errorCode == -9990 && mFeed.getVideoModel() == null);
            // Builds a diagnostic log line; any exception while building it is swallowed so the
            // error handling below always runs.
            try {
                // 尝试获取videoId
                VideoM videoModel = mFeed.getVideoModel();
                String json = null;
                if (videoModel != null) {
                    JSONObject original = videoModel.getOriginal();
                    if (original != null) {
                        json = ByteString.encodeUtf8(original.toString()).string(Charset.defaultCharset());
                    }
                }
                LG.i(TAG, "code = " + errorCode + ", feed is null ? " + String.valueOf(mFeed) + ", videoModel = " + videoModel + ", videoId = " + videoModel.getVideoId() + ", data = " + json);
            } catch (Exception ignored) {
            }
            // With MAX_RETRY_TIMES of 1, only the first qualifying error is retried.
            boolean canRetry = mCurrentRetry < MAX_RETRY_TIMES;
            if (!hasSourceError || !canRetry) {
                mErrorView.show(true);
                sendVideoOverEvent();
                return;
            }
            mCurrentRetry += 1;
            // This code retries after a 500 ms delay through the error view's retry click, which
            // also checks the network first.
            if (errorCode == -499981) {
                LG.d(TAG, "retry delay 500 by -499981");
                if (mErrorView != null) {
                    mErrorView.show(false);
                    mErrorView.postDelayed(mRetryBy499981, 500);
                }
            } else {
                LG.i(TAG, "mCurrentRetry = " + mCurrentRetry + ", requestVideoWhenExpired()");
                // Other source errors fetch a fresh video model before retrying.
                requestVideoWhenExpired();
            }
        }

        // Completion: the max position becomes the sentinel, then a map of the feed is passed to
        // the host, the red-status listener, the luck listener and the adapter.
        @Override
        public void onCompletion() {
            mMaxPassTime = Integer.MAX_VALUE;

            Map<String, Object> map = new HashMap<>();
            if (mFeed != null) {
                map.put("group_id", mFeed.getGroupId());
                map.put("extra", mFeed.getExtra());
                if (mDrawLog != null) {
                    map.put("category_name", DrawReporter.getCategoryName(mFrom, mVideoCardPos));
                }
                map.put("title", mFeed.getTitle());
                map.put("content_type", mFeed.getContentType());
                map.put("video_duration", mFeed.getVideoDuration());
                map.put("video_size", mFeed.getVideoSize());
                map.put("category", mFeed.getCategory());

                if (mFeed.getUserInfo() != null) {
                    map.put("author_name", mFeed.getUserInfo().getName());
                }
                map.put("is_stick", mFeed.isStick());
                map.put("cover_list", mFeed.getCoverImages());
            }
            if (mWidgetDrawParams != null && mWidgetDrawParams.mListener != null) {
                mWidgetDrawParams.mListener.onDPVideoCompletion(map);
                LG.d(TAG, "onDPVideoCompletion map = " + map.toString());
            }
            if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() != null) {
                mClickDrawListener.getRedStatusListener().onVideoComplete(mFeed);
            }

            // Grid sources use the grid luck listener and all others the draw one; it is called
            // only when the widget params are missing or do not disable the luck view.
            IDPLuckListener luckListener;
            if (mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD) {
                luckListener = LuckInfo.sGridListener;
            } else {
                luckListener = LuckInfo.sDrawListener;
            }
            if (luckListener != null && (mWidgetDrawParams == null || !mWidgetDrawParams.mDisableLuckView)) {
                luckListener.onDPVideoCompletion(map);
            }
            if (mClickDrawListener != null) {
                mClickDrawListener.onVideoCompletion(false);
            }
        }

        // Info code -42 reports a pause and records it; -41 reports a continue only after a
        // recorded pause.
        @Override
        public void onInfo(int what, int extra) {
            if (what == -42) {
                onVideoPauseResponse();
                mHasPaused = true;
            } else if (what == -41 && mHasPaused) {
                onVideoContinueResponse();
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (mImgCover != null) {
                mImgCover.setVideoSize(width, height);
            }
        }

        // The reported value raises the max position unless completion set the sentinel, becomes
        // the seek bar progress, re-pauses a player that plays while the holder is paused, and,
        // outside a drag, checks the ad thresholds.
        @Override
        public void onDurationChange(long duration) {
            if (mMaxPassTime < duration && mMaxPassTime != Integer.MAX_VALUE) {
                mMaxPassTime = duration;
            }
            if (mSeekLayout != null) {
                mSeekLayout.setProgress(Long.valueOf(duration).intValue());
            }
            if (mIsPauseByFocus) {
                if (mPlayerView != null && mPlayerView.isPlaying()) {
                    mPlayerView.pause();
                }
            }
            if (mAdInterstitialShowing) {
                if (mPlayerView != null && mPlayerView.isPlaying()) {
                    mPlayerView.pause();
                }
            }
            if (!mIsInSeeking) {
                showAdInterstitialPostByProgress(false);
                showAdHalfScreenInterstitialByProgress(false);
                showAdFullScreenInterstitialByProgress(true);
            }
        }
    };


    /**
     * Retries after the delayed error; destroy removes the pending post.
     */
    private final Runnable mRetryBy499981 = new Runnable() {
        @Override
        public void run() {
            if (mErrorView != null) {
                mErrorView.performRetryClick();
            }
        }
    };


    /**
     * Unregisters focus and bus listeners and the delayed retry first, detaches the video listener
     * before releasing the player so no callback reaches a torn-down holder, then destroys the
     * post ad and clears images, animations and the follow animator.
     */
    @Override
    protected void destroy() {
        AudioUtils.getInstance().removeFocusChangeListener(this);
        DPBus.getInstance().removeListener(mBusListener);

        if (mErrorView != null) {
            mErrorView.removeCallbacks(mRetryBy499981);
        }
        if (mPlayerView != null) {
            mPlayerView.setVideoListener(null);
            mPlayerView.release();
        }
        if (mAdInterstitialPost != null) {
            mAdInterstitialPost.destroy();
            mAdInterstitialPost = null;
        }
        if (mLikeButton != null) {
            mLikeButton.release();
        }
        if(mFrameAdInterstitial != null){
            mFrameAdInterstitial.removeAllViews();
        }
        if (mImgPlay != null) {
            mImgPlay.clearAnimation();
            mImgPlay.setVisibility(View.GONE);
        }
        if (mImgCover != null) {
            mImgCover.clearAnimation();
            mImgCover.setVisibility(View.GONE);
            mImgCover.setImageDrawable(null);
        }
        if (mImgAvatar != null) {
            mImgAvatar.setImageDrawable(null);
        }
        if (mMusicLayout != null) {
            mMusicLayout.stop();
            if (mMusicLayout.getIconView() != null) {
                mMusicLayout.getIconView().setImageDrawable(null);
            }
        }
        if (mTvMusicName != null) {
            mTvMusicName.stopMarquee();
        }
        if (mLineBar != null) {
            mLineBar.onDestroyView();
        }
        if (mLikeAnimLayout != null) {
            mLikeAnimLayout.release();
        }
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.INVISIBLE);
        }
        if (mAnimatorSetFollow != null) {
            mAnimatorSetFollow.cancel();
            mAnimatorSetFollow.removeAllListeners();
        }
    }

    /**
     * Built once and reused: scales the play icon from 1.5 to 1 around its center in 150 ms and
     * keeps the end state.
     */
    private Animation getImgPlayAnimation() {
        if (mImgPlayAnimation == null) {
            mImgPlayAnimation = new ScaleAnimation(1.5f, 1f, 1.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mImgPlayAnimation.setFillAfter(true);
            mImgPlayAnimation.setDuration(150);
            mImgPlayAnimation.setInterpolator(new AccelerateInterpolator());
        }
        return mImgPlayAnimation;
    }

    /**
     * Built once and reused by every first frame: fades from opaque to transparent in 300 ms and
     * keeps the end state.
     */
    private Animation getImgCoverAnimation() {
        if (mImgCoverAnimation == null) {
            mImgCoverAnimation = new AlphaAnimation(1f, 0f);
            mImgCoverAnimation.setFillAfter(true);
            mImgCoverAnimation.setDuration(300);
        }
        return mImgCoverAnimation;
    }

    /**
     * The page became visible: playback starts with a fresh log, the focus listener is added and
     * the pause flag cleared. Ads with awake 0 are shown, and the article tip may appear; hideUI
     * runs last.
     */
    @Override
    public void onHolderShow() {
        super.onHolderShow();
        mResumed = true;
        AudioUtils.getInstance().addFocusChangeListener(this);
        startBySendLog();
        mIsPauseByFocus = false;

        if (!needHideUI()) {
            if (mTvName != null) {
                mTvName.setVisibility(View.VISIBLE);
            }
            if (mTvDesc != null) {
                mTvDesc.setVisibility(View.VISIBLE);
            }
        }
        // An ad that is still loading will be shown by its load callback instead.
        if (SettingData.getInstance().getAdHalfScreenInterstitialAwake() == 0) {
            showAdHalfScreenInterstitial();
        }
        if (SettingData.getInstance().getAdFullScreenInterstitialAwake() == 0) {
            showAdFullScreenInterstitial();
        }

        if (SettingData.getInstance().getAdInterstitialPostAwake() == 0) {
            showAdInterstitialPost();
        }

        if (!needHideUI()) {
            // The article tip shows once per feed, when the adapter's tip count equals this
            // position plus one, e.g. a count of 3 matches position 2.
            if (mFeed != null && !mFeed.isHasShowArticleTip()) {
                if (mClickDrawListener != null) {
                    if (mClickDrawListener.getArticleTipCount() > 0) {
                        if (mClickDrawListener.getArticleTipCount() == mPosition + 1) {
                            mFeed.setHasShowArticleTip(true);
                            showArticleTip();
                        }
                    }
                }
            }
        }
        hideUI();
    }

    /**
     * Pausing sets mIsPauseByFocus through pause3, so resume can tell this pause from one chosen
     * by the user.
     */
    @Override
    public void onHolderPause() {
        super.onHolderPause();
        mResumed = false;
        pause3();
    }

    /**
     * The page left the screen: playback stops with an over event, per-viewing flags reset so ads
     * can show again on the next visit, overlays and animations are cleared and an expanded
     * description is collapsed.
     */
    @Override
    public void onHolderStop() {
        super.onHolderStop();
        mResumed = false;

        AudioUtils.getInstance().removeFocusChangeListener(this);
        pause2();
        mHasPaused = false;
        mLastOverTime = -1;
        mAdHalfScreenInterstitialHasShowed = false;
        mAdFullScreenInterstitialHasShowed = false;
        mAdInterstitialPostShowByProgress = false;
        mIsInSeeking = false;
        if (mFrameAdInterstitial != null) {
            mFrameAdInterstitial.removeAllViews();
        }
        if (mFollowTip1 != null) {
            mFollowTip1.setVisibility(View.GONE);
        }
        if (mControlLayout != null) {
            mControlLayout.setVisibility(View.VISIBLE);
            // Non-mix feeds get the top padding for the success bar back.
            if (!mFeed.isMix()) {
                mControlLayout.setPadding(0, DPDrawFollowSuccLayout.HEIGHT, 0, 0);
            }
        }
        if (mFollowSuccLayout != null) {
            mFollowSuccLayout.setVisibility(View.GONE);
        }
        if (mAnimatorSetFollow != null) {
            mAnimatorSetFollow.cancel();
            mAnimatorSetFollow.removeAllListeners();
        }
        // Collapses only text that can expand and is not already collapsed, and moves the expand
        // label back to the scroll view's bottom.
        if (mTvDesc != null && mTvDesc.canExpand() && !DPExpandableTextView.StatusType.CONTRACT.equals(mTvDesc.getStatus())) {
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvExpand.getLayoutParams();
            mTvDesc.action(DPExpandableTextView.StatusType.CONTRACT);
            mTvExpand.setText(getItemView().getResources().getString(R.string.ttdp_expand_text));
            params.removeRule(RelativeLayout.BELOW);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ttdp_draw_item_desc_scroll_view);
            mTvExpand.setLayoutParams(params);
        }
        hideUI();
    }

    /**
     * Resuming restarts playback only if pause3 paused it.
     */
    @Override
    public void onHolderResume() {
        super.onHolderResume();
        mResumed = true;
        resume();
    }

    /**
     * The log is reset before start so the coming play event counts as a new viewing; ringtone
     * feeds also log an exposure.
     */
    private void startBySendLog() {
        mDrawLog.reset();//start需要重置mDrawLog
        start(true);
        if (isRingtone()) {
            mDrawLog.onRingtoneShow(mFeed);
        }
    }

    /**
     * Marks playback wanted and starts the player. After 300 ms, if the video is still not
     * prepared, the line bar animates and, when asked, the outer loading is dismissed and this
     * holder's loading view appears.
     */
    private void start(boolean showLoading) {
        mIsPlaying = true;
        mImgPlay.clearAnimation();
        mImgPlay.setVisibility(View.GONE);
        mErrorView.show(false);
        mPlayerView.start();
        mLineBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mIsVideoPrepared) {
                    mLineBar.startAnimation();
                }
            }
        }, 300);
        if (showLoading) {
            if (mLoadingLayout != null) {
                mLoadingLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!mIsVideoPrepared) {
                            new BEDismissOuterLoadingEvent().send();
                            mLoadingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }, 300);
            }
        }
    }

    /**
     * Full stop: sends the over event while the player still holds its positions, then stops and
     * clears the icon and cover animations.
     */
    private void pause2() {
        sendVideoOverEvent();
        mIsPlaying = false;
        mPlayerView.stop();
        mImgPlay.clearAnimation();
        mImgCover.clearAnimation();
    }

    /**
     * Soft pause: marks it as a holder pause so resume can restart, and pauses only a playing
     * player; the play icon is not shown.
     */
    private void pause3() {
        mIsPlaying = false;
        mIsPauseByFocus = true;
        LG.i(TAG, "pause3 mIsPlaying = false, mIsPauseByHome = true");
        if (mPlayerView != null && mPlayerView.isPlaying()) {
            mPlayerView.pause();
            mImgPlay.clearAnimation();
            mImgCover.clearAnimation();
        }
    }

    /**
     * Restarts only after pause3. A visible play icon means the user paused, and that state is
     * kept.
     */
    private void resume() {
        if (mIsPauseByFocus && mPlayerView != null) {
            mIsPauseByFocus = false;
            if (!mImgPlay.isShown()) {//若是暂停状态则不自动恢复
                if (!mAdInterstitialShowing) {
                    start(false);
                }
                if (!needHideUI()) {
                    if (mFeed.hasMusic()) {
                        mTvMusicName.startMarquee();
                    }
                    mMusicLayout.start();
                }
            }
        }
    }

    /**
     * Brings the player to the wanted state; it is a no-op before preparation or when already in
     * that state, and shows or hides the play icon to match.
     */
    public void toggleActive(boolean isActive) {
        if (!mIsVideoPrepared) {
            return;
        }
        if (mPlayerView.isPlaying() == isActive) {
            return;
        }
        mPlayerView.toggle();
        mImgPlay.clearAnimation();
        if (mPlayerView.isPlaying()) {
            mImgPlay.setVisibility(View.GONE);
        } else {
            mImgPlay.setVisibility(View.VISIBLE);
            mImgPlay.startAnimation(getImgPlayAnimation());
        }
    }

    @Override
    public void clickSearch() {
        super.clickSearch();

    }

    /**
     * Logs the live entrance click, then opens the live page when both ad code ids are set or the
     * build is not in debug mode; only a debug build with a missing id gets the failure toast.
     */
    @Override
    public void clickLiveEntrance() {
        super.clickLiveEntrance();
        BLogAgent.build(mCategory, "live_icon_click", mThirdScene, mCommonParams)
                .putLong("group_id", mFeed.getGroupId())
                .putString("category_server", mFeed.getCategoryName())
                .putString("category_name", DrawReporter.getCategoryName(mFrom, mVideoCardPos))
                .putString("enter_from", DrawReporter.getEnterFrom(mFeed, mFrom, mVideoCardPos))
                .send();
        String nativeId = DynamicManager.getInstance().getLivePreviewDrawAdCodeId();
        String nativeIdNative = DynamicManager.getInstance().getLivePreviewDrawNativeAdCodeId();
        if (!TextUtils.isEmpty(nativeId) && !TextUtils.isEmpty(nativeIdNative) || !DevInfo.sIsDebug) {

            DPDrawPlayActivity.go4LiveEntrance(mWidgetDrawParams, mCommonParams);
            return;
        }
        ToastUtil.show(getItemView().getContext(), getItemView().getResources().getString(R.string.ttdp_open_live_from_micro_video_failed_hint));
    }


    /**
     * Shows or hides the end-of-follow tip in place of the controls; the recommend button is
     * hidden when the channel type hides it.
     */
    @Override
    public void showFollowEnd(boolean show) {
        super.showFollowEnd(show);
        if (show) {
            if (mFollowTip1 != null) {
                mFollowTip1.setVisibility(View.VISIBLE);
                mFollowTip1.setTip("没有更多关注内容了", "去推荐页");
                mFollowTip1.showBtn(!hideRec());
            }
            if (mControlLayout != null) {
                mControlLayout.setVisibility(View.GONE);
            }
        } else {
            if (mFollowTip1 != null) {
                mFollowTip1.setVisibility(View.GONE);
            }
            if (mControlLayout != null) {
                mControlLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True while a half or full screen ad is showing. Otherwise it is false unless this is the
     * visible page, some screen ad data exists and the feed is not flagged for ad refresh.
     */
    public boolean isGoingToShowInterstialAd() {
        if (mAdHalfScreenInterstitialShowing || mAdFullScreenInterstitialShowing) {
            return true;
        }
        if (mFeed.getAdDataHalfScreenInterstitial() == null || mClickDrawListener == null || mClickDrawListener.getCurrentPosition() != mPosition) {
            if (mFeed.getAdDataFullScreenInterstitial() == null || mClickDrawListener == null || mClickDrawListener.getCurrentPosition() != mPosition) {
                return false;
            }
        }
        if (mFeed.isAdInterRefresh()) {
            return false;
        }
        return true;
    }

    /**
     * Seeks only a prepared video and restarts it without the loading view.
     */
    public void seekTo(long time) {
        if (mIsVideoPrepared) {
            start(false);
            mPlayerView.seekTo(time);
        }
    }

    /**
     * Shows the caught-up tip in place of the controls, with the same button rule as
     * showFollowEnd.
     */
    private void showArticleTip() {
        if (mFollowTip1 != null) {
            mFollowTip1.setVisibility(View.VISIBLE);
            mFollowTip1.setTip("近期关注更新都看完了", "去推荐页");
            mFollowTip1.showBtn(!hideRec());
        }
        if (mControlLayout != null) {
            mControlLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the play event with the play mode from the adapter, "online_video" by default, and a
     * cache reason only for "cache_video". The host, red-status and luck callbacks run only when
     * the log reports the event was sent.
     */
    private void sendVideoPlayEvent() {
        String mode = "online_video";
        if (mClickDrawListener != null) {
            mode = mClickDrawListener.getVideoPlayType(mFeed);
        }
        String reason = "null";
        if ("cache_video".equals(mode) && mClickDrawListener != null) {
            reason = mClickDrawListener.getCachePlayReason();
        }
        long rootGid = mClickDrawListener != null ? mClickDrawListener.getRootGid() : 0;

        if (mDrawLog != null) {
            boolean showEvent = mDrawLog.sendPlayEvent(mFeed, mFrom, mMixFrom, mPosition, mVideoCardPos, mode, reason, rootGid,
                    mWidgetDrawParams != null ? mWidgetDrawParams.mRole : DPRole.NONE,
                    mWidgetDrawParams != null && mWidgetDrawParams.mQuizMode == 1,
                    mFeed.getFeedSurvey() != null,
                    null,
                    null);
            if (showEvent) {
                // call back
                Map<String, Object> map = createFeedParamsForCallback();
                if (mWidgetDrawParams != null && mWidgetDrawParams.mListener != null) {
                    mWidgetDrawParams.mListener.onDPVideoPlay(map);
                    LG.d(TAG, "onDPVideoPlay map = " + map.toString());
                }
                if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() != null) {
                    mClickDrawListener.getRedStatusListener().onVideoPlay(mFeed);
                }
                IDPLuckListener luckListener;
                if (mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD) {
                    luckListener = LuckInfo.sGridListener;
                } else {
                    luckListener = LuckInfo.sDrawListener;
                }
                if (luckListener != null && (mWidgetDrawParams == null || !mWidgetDrawParams.mDisableLuckView)) {
                    luckListener.onDPVideoPlay(map);
                }
            }
        }
    }

    /**
     * Map shared by the play callback and the quiz binding; video size and quiz cap keys appear
     * only when the feed has a video model or a quiz.
     */
    private Map<String, Object> createFeedParamsForCallback() {
        Map<String, Object> map = new HashMap<>();
        map.put("group_id", mFeed.getGroupId());
        map.put("category_name", DrawReporter.getCategoryName(mFrom, mVideoCardPos));
        map.put("extra", mFeed.getExtra());
        map.put("title", mFeed.getTitle());
        map.put("content_type", mFeed.getContentType());
        map.put("video_duration", mFeed.getVideoDuration());
        map.put("video_size", mFeed.getVideoSize());
        map.put("category", mFeed.getCategory());

        if (mFeed.getUserInfo() != null) {
            map.put("author_name", mFeed.getUserInfo().getName());
        }
        map.put("is_stick", mFeed.isStick());
        map.put("cover_list", mFeed.getCoverImages());
        if (mFeed.getVideoModel() != null) {
            map.put("video_width", mFeed.getVideoModel().getWidth());
            map.put("video_height", mFeed.getVideoModel().getHeight());
        }
        if (mFeed.getQuiz() != null) {
            map.put("is_cap", mFeed.getQuiz().getCap());
        }
        return map;
    }

    /**
     * Sends the over event for the segment watched since the last one. Example: watched 20000 with
     * a last value of 12000 reports 8000, and the first event after bind or stop reports the full
     * 20000. The percent is the max position over duration, e.g. 30000 of 60000 gives 50, capped
     * at 100; a zero duration gives 0 for both.
     */
    private void sendVideoOverEvent() {
        if (mMaxPassTime < mPlayerView.getCurrentPosition() && mMaxPassTime != Integer.MAX_VALUE) {
            mMaxPassTime = mPlayerView.getCurrentPosition();
        }

        long duration = mPlayerView != null ? mPlayerView.getDuration() : 0;
        long currentPlayTime = mPlayerView != null ? mPlayerView.getWatchedDuration() : 0;
        long newTime = currentPlayTime;

        if (mLastOverTime > -1 && currentPlayTime > 0) {
            newTime = currentPlayTime - mLastOverTime;
        }
        mLastOverTime = currentPlayTime;

        long duration_s = newTime;
        if (duration == 0) {
            duration_s = 0;
        }
        float percent = duration == 0 ? 0.f : ((float) mMaxPassTime / (float) duration);
        percent *= 100;
        int percent_i = (int) percent;
        percent_i = Math.min(percent_i, 100);
        String mode = "online_video";
        if (mClickDrawListener != null) {
            mode = mClickDrawListener.getVideoPlayType(mFeed);
        }
        String reason = "null";
        if ("cache_video".equals(mode) && mClickDrawListener != null) {
            reason = mClickDrawListener.getCachePlayReason();
        }
        long rootGid = mClickDrawListener != null ? mClickDrawListener.getRootGid() : 0;

        if (mDrawLog != null) {
            boolean showEvent = mDrawLog.sendOverEvent(mFeed, mFrom, mMixFrom, mPosition, duration_s, percent_i, mVideoCardPos, mode, reason, rootGid,
                    mWidgetDrawParams != null ? mWidgetDrawParams.mRole : DPRole.NONE,
                    mWidgetDrawParams != null && mWidgetDrawParams.mQuizMode == 1,
                    mFeed.getFeedSurvey() != null,
                    null,
                    null);
            if (showEvent) {
                Map<String, Object> map = new HashMap<>();
                map.put("group_id", mFeed.getGroupId());
                map.put("percent", percent_i);
                map.put("duration", duration_s);
                map.put("category_name", DrawReporter.getCategoryName(mFrom, mVideoCardPos));
                map.put("extra", mFeed.getExtra());
                map.put("title", mFeed.getTitle());
                map.put("content_type", mFeed.getContentType());
                map.put("video_duration", mFeed.getVideoDuration());
                map.put("video_size", mFeed.getVideoSize());
                map.put("category", mFeed.getCategory());

                if (mFeed.getUserInfo() != null) {
                    map.put("author_name", mFeed.getUserInfo().getName());
                }
                map.put("is_stick", mFeed.isStick());
                map.put("cover_list", mFeed.getCoverImages());

                //回调
                if (mWidgetDrawParams != null && mWidgetDrawParams.mListener != null) {
                    mWidgetDrawParams.mListener.onDPVideoOver(map);
                    LG.d(TAG, "onDPVideoOver map = " + map.toString());
                }
                if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() != null) {
                    mClickDrawListener.getRedStatusListener().onVideoOver(mFeed);
                }

                IDPLuckListener luckListener;
                if (mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD) {
                    luckListener = LuckInfo.sGridListener;
                } else {
                    luckListener = LuckInfo.sDrawListener;
                }
                if (luckListener != null && (mWidgetDrawParams == null || !mWidgetDrawParams.mDisableLuckView)) {
                    luckListener.onDPVideoOver(map);
                }
            }
        }

    }

    /**
     * Fetches a fresh video model by video id and, when it fits this feed, swaps it in,
     * reinitializes the player and restarts. A missing id, a failed call, an unusable response or
     * an exception shows the error view and sends the over event.
     */
    private void requestVideoWhenExpired() {
        if (mFeed != null && mFeed.getVideoId() != null) {
            ApiManager.getInstance().videoModel(mCategory, mFeed.getVideoId(), new IApiCallback<VideoModelRsp>() {
                @Override
                public void onApiSuccess(VideoModelRsp response) {
                    try {
                        VideoM vm = response.getData();
                        if (mFeed != null && vm != null && vm.getVideoId() != null && vm.getOriginal() != null) {

                            // The new model is accepted when the feed has no model, its model has
                            // no id, or the ids match.
                            if (mFeed.getVideoModel() == null || TextUtils.isEmpty(mFeed.getVideoModel().getVideoId()) || vm.getVideoId().equals(mFeed.getVideoModel().getVideoId())) {
                                mFeed.setVideoModel(vm);

                                mPlayerView.retryByInit();
                                mPlayerView.setUrl(mFeed.getVideoModel());
                                mErrorView.show(false);
                                start(false);
                                if (mClickDrawListener != null) {
                                    mClickDrawListener.onVideoModelExpired(vm);
                                }
                                return;
                            }
                        }

                    } catch (Throwable ignored) {
                    }
                    mErrorView.show(true);
                    sendVideoOverEvent();
                }

                @Override
                public void onApiFailure(int code, String msg, VideoModelRsp response) {
                    mErrorView.show(true);
                    sendVideoOverEvent();
                }
            });
        } else {
            mErrorView.show(true);
            sendVideoOverEvent();
        }

    }


    /**
     * Opens the author page for the given click type when the home page is enabled. Coming from an
     * author detail page, it finishes that activity instead of stacking another one.
     */
    private void goToAuthor(String clickType, View v, Feed feedClone) {
        if (v == null) {
            return;
        }
        if (!SettingData.getInstance().isEnableHomePage()) {
            return;
        }
        if (mFrom == DPDrawFragment.FROM_AUTHOR_DETAIL && v.getContext() instanceof Activity) {
            ((Activity) v.getContext()).finish();
        } else {
            DPAuthor2Activity.go(feedClone, feedClone.getUserInfo(), mCategory, mThirdScene, AuthorParams.build().setFrom(DPAuthorFragment.FROM_DRAW)
                    .setDrawParams(mWidgetDrawParams).setClickType(clickType), mCommonParams);
        }
    }

    /**
     * Reports a pause: the drag state shows, the log, host, red-status and luck listeners get the
     * current position, and an over event closes the watched segment.
     */
    private void onVideoPauseResponse() {
        mSeekLayout.showDragState(true);
        String categoryName = "";
        if (mDrawLog != null) {
            mDrawLog.sendPauseEvent(mFeed, mFrom, mVideoCardPos);
            categoryName = DrawReporter.getCategoryName(mFrom, mVideoCardPos);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("group_id", mFeed.getGroupId());
        map.put("category_name", categoryName);
        map.put("duration", mPlayerView != null ? mPlayerView.getCurrentPosition() : 0L);
        map.put("extra", mFeed.getExtra());
        map.put("title", mFeed.getTitle());
        map.put("content_type", mFeed.getContentType());
        map.put("video_duration", mFeed.getVideoDuration());
        map.put("video_size", mFeed.getVideoSize());
        map.put("category", mFeed.getCategory());

        if (mFeed.getUserInfo() != null) {
            map.put("author_name", mFeed.getUserInfo().getName());
        }
        map.put("is_stick", mFeed.isStick());
        map.put("cover_list", mFeed.getCoverImages());
        if (mWidgetDrawParams != null && mWidgetDrawParams.mListener != null && mFeed != null) {

            mWidgetDrawParams.mListener.onDPVideoPause(map);
            LG.d(TAG, "onDPVideoPause map = " + map.toString());
        }
        if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() != null) {
            mClickDrawListener.getRedStatusListener().onVideoPause(mFeed);
        }

        IDPLuckListener luckListener;
        if (mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD) {
            luckListener = LuckInfo.sGridListener;
        } else {
            luckListener = LuckInfo.sDrawListener;
        }
        if (luckListener != null && (mWidgetDrawParams == null || !mWidgetDrawParams.mDisableLuckView)) {
            luckListener.onDPVideoPause(map);
        }

        sendVideoOverEvent();
    }

    /**
     * Reports a continue to the same listeners; for the USER role the play icon is also hidden.
     */
    private void onVideoContinueResponse() {
        mSeekLayout.showDragState(false);
        if (mWidgetDrawParams.mRole == DPRole.USER) {
            mImgPlay.clearAnimation();
            mImgPlay.setVisibility(View.GONE);
        }
        String categoryName = "";
        if (mDrawLog != null) {
            mDrawLog.sendContinueEvent(mFeed, mFrom, mVideoCardPos);
            categoryName = DrawReporter.getCategoryName(mFrom, mVideoCardPos);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("group_id", mFeed.getGroupId());
        map.put("category_name", categoryName);
        map.put("extra", mFeed.getExtra());
        map.put("title", mFeed.getTitle());
        map.put("content_type", mFeed.getContentType());
        map.put("video_duration", mFeed.getVideoDuration());
        map.put("video_size", mFeed.getVideoSize());
        map.put("category", mFeed.getCategory());

        if (mFeed.getUserInfo() != null) {
            map.put("author_name", mFeed.getUserInfo().getName());
        }
        map.put("is_stick", mFeed.isStick());
        map.put("cover_list", mFeed.getCoverImages());
        if (mWidgetDrawParams != null && mWidgetDrawParams.mListener != null && mFeed != null) {
            mWidgetDrawParams.mListener.onDPVideoContinue(map);
            LG.d(TAG, "onDPVideoContinue map = " + map.toString());
        }
        if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() != null) {
            mClickDrawListener.getRedStatusListener().onVideoContinue(mFeed);
        }
        IDPLuckListener luckListener;
        if (mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD) {
            luckListener = LuckInfo.sGridListener;
        } else {
            luckListener = LuckInfo.sDrawListener;
        }
        if (luckListener != null && (mWidgetDrawParams == null || !mWidgetDrawParams.mDisableLuckView)) {
            luckListener.onDPVideoContinue(map);
        }
    }

    /**
     * Tells the host the new like state with the group id and, when a log exists, the category
     * name.
     */
    private void onVideoClickLike(boolean isLike) {
        if (mWidgetDrawParams != null && mWidgetDrawParams.mListener != null && mFeed != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", mFeed.getGroupId());
            if (mDrawLog != null) {
                map.put("category_name", DrawReporter.getCategoryName(mFrom, mVideoCardPos));
            }
            mWidgetDrawParams.mListener.onDPClickLike(isLike, map);
            LG.d(TAG, "onDPClickLike isLike = " + isLike + ", map = " + map.toString());
        }
    }

    /**
     * Flips the like state unless a request for this group is pending, adjusts the count by one,
     * e.g. 99 becomes 100, hands the change to DrawLikeMgr and logs the new state.
     */
    private void toggleLike() {
        if (DrawLikeMgr.hasReq(mFeed.getGroupId())) {
            return;
        }
        boolean isLiked = mFeed.isHasClickLike() || DrawLikeMgr.isLike(mFeed.getGroupId());
        if (isLiked) {
            mFeed.setHasClickLike(false);
            mFeed.setDiggCount(mFeed.getDiggCount() - 1);
            mTvLike.setText(ToolUtils.likeCountConvert(mFeed.getDiggCount(), 2));
            DrawLikeMgr.removeLike(mFeed, mCategory);
        } else {
            mFeed.setHasClickLike(true);
            mFeed.setDiggCount(mFeed.getDiggCount() + 1);
            mTvLike.setText(ToolUtils.likeCountConvert(mFeed.getDiggCount(), 2));
            DrawLikeMgr.addLike(mFeed, mCategory);
        }
        mDrawLog.sendLike(!isLiked, mFeed, mFrom, mPosition, mVideoCardPos);
    }

    private boolean hideFollow() {
        return mWidgetDrawParams.mIsHideFollow;
    }

    /**
     * The recommend button is hidden for channel type 2.
     */
    private boolean hideRec() {
        return mWidgetDrawParams.mDrawChannelType == 2;
    }

    /**
     * Reduced UI for quiz, survey, quiz mode 1 or any role other than NONE; it gates controls,
     * music animations and the follow icon.
     */
    public boolean needHideUI() {
        return mIsQuiz || mIsSurvey || mWidgetDrawParams.mRole !=  DPRole.NONE || mWidgetDrawParams.mQuizMode == 1;
    }

    /**
     * Like needHideUI but without the role check, so a role alone does not make the page a quiz.
     */
    @Override
    public boolean isQuiz() {
        return mIsQuiz || mIsSurvey || mWidgetDrawParams.mQuizMode == 1;
    }

    /**
     * Regained focus restarts playback only for a resumed holder whose player is not playing.
     */
    @Override
    public void gain() {
        if (!mPlayerView.isPlaying() && mResumed) {
            mImgPlay.clearAnimation();
            mImgPlay.setVisibility(View.GONE);
            mPlayerView.start();
            if (!needHideUI()) {
                if (mFeed.hasMusic()) {
                    mTvMusicName.startMarquee();
                }
                mMusicLayout.start();
            }
        }
    }

    /**
     * Lasting loss pauses and shows the play icon, so resume treats it like a user pause and does
     * not restart on its own.
     */
    @Override
    public void loss() {
        if (mPlayerView.isPlaying()) {
            mPlayerView.pause();
            mImgPlay.setVisibility(View.VISIBLE);
            mImgPlay.startAnimation(getImgPlayAnimation());
            if (!needHideUI()) {
                if (mFeed.hasMusic()) {
                    mTvMusicName.pauseMarquee();
                }
                mMusicLayout.pause();
            }
        }
    }

    /**
     * Transient loss pauses without the play icon, so gain restarts it.
     */
    @Override
    public void lossTransient() {
        if (mPlayerView.isPlaying()) {
            mPlayerView.pause();
            if (!needHideUI()) {
                if (mFeed.hasMusic()) {
                    mTvMusicName.pauseMarquee();
                }
                mMusicLayout.pause();
            }
        }
    }

    /**
     * Ducking is ignored, so playback continues unchanged.
     */
    @Override
    public void lossTransientCanDuck() {

    }
}
