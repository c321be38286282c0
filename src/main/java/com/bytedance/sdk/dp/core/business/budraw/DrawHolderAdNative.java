/*
 * Drives one native video ad item in a scrolling draw feed. It fills the ad's small-card,
 * large-card, end-cover, shake and compliance overlays and plays the video in one of two ways:
 * through its own DPPlayerView, or by embedding the ad's own view in mFrameLayout. bindHolder
 * resets per-item state and calls fillAd, which reuses or fetches the IDPAd, fills each overlay,
 * starts playback and registers click areas. Progress from either player goes to switchAdCard and
 * switchShakeView, which reveal overlays at millisecond thresholds, each guarded by a shown-once
 * flag. Holder lifecycle callbacks and audio focus changes start, pause or stop the video, and
 * play, pause, continue and complete events go to AdLog and the registered IDPAdListener.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.core.LuckInfo;
import com.bytedance.sdk.dp.core.act.DPBrowserActivity;
import com.bytedance.sdk.dp.core.business.ad.AdComplianceInfo;
import com.bytedance.sdk.dp.core.business.ad.AdKey;
import com.bytedance.sdk.dp.core.business.ad.AdLog;
import com.bytedance.sdk.dp.core.business.ad.AdManager;
import com.bytedance.sdk.dp.core.business.ad.IDPAd;
import com.bytedance.sdk.dp.core.business.view.DPCircleImage;
import com.bytedance.sdk.dp.core.business.view.DPDrawAdCommLayout;
import com.bytedance.sdk.dp.core.settings.SettingData;
import com.bytedance.sdk.dp.core.util.AdVideoCallbackUtil;
import com.bytedance.sdk.dp.core.vod.DPPlayerView;
import com.bytedance.sdk.dp.core.vod.IVideoListener;
import com.bytedance.sdk.dp.model.ev.BECommentOpen;
import com.bytedance.sdk.dp.net.img.Picasso;
import com.bytedance.sdk.dp.utils.AudioUtils;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.ShakeUtils;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.bytedance.sdk.dp.utils.bus.BusEvent;
import com.bytedance.sdk.dp.utils.bus.DPBus;
import com.bytedance.sdk.dp.utils.bus.IBusListener;
import com.alralin.nounsdk.noun_lite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holder for a DrawAdNativeModel item; it also listens for audio focus changes so the ad video
 * pauses when focus is lost.
 */
public class DrawHolderAdNative extends HolderBase<DrawAdNativeModel> implements AudioUtils.IAudioFocusChangeListener {

    private static final String TAG = "DrawHolderAdNative";
    private static final int MSG_AD_OVER_RETRY = 20;
    private static final int MSG_AD_OVER_NEXT = 21;
    /**
     * Value of mAdCardStyle that selects the "learn more" V2 button (mV2SmallCardBtn); any other
     * value uses the classic mini card button and its layout.
     */
    private static final int AD_CARD_V2_STYLE = 1;

    private ImageView mImgCover;
    private ImageView mImgPlay;
    private DPCircleImage mImgAvatar;

    private DPPlayerView mPlayerView;
    private FrameLayout mFrameLayout;
    private View mAdView;

    private DPDrawAdCommLayout mAdCommLayout;
    private RelativeLayout mAdControlLayout;

    private ViewGroup mSmallCardLayout;
    private LinearLayout mV2SmallCardBtn;//学习更多按钮V2版本
    private Button mSmallCardBtn; //学习更多按钮
    private Button mBigCardBtn; //大卡片按钮
    private RelativeLayout mSmallCardBtnLayout;//学习更多卡片
    private LinearLayout mSmallCardSourceLayout;//来源卡片
    private LinearLayout mAdComplianceInfoLayout;//合规信息

    private ViewGroup mBigCardLayout;
    private FrameLayout mAdOverLayout;
    private Button mAdOverBtn;
    private ImageView mAdOverIcon;
    private TextView mAdOverTitle;
    private TextView mAdOverDesc;

    private ViewGroup mShakeViewGroup;

    private ImageView mShakeShakeIcon;
    private RelativeLayout mShakeBtnLayout;
    private ConstraintLayout mShakeLayout;

    /**
     * Counts completions and retries on the ad SDK path; onVideoAdComplete hides the cards and
     * resets it to 0 once it reaches 2.
     */
    private int mPlayCount;
    /**
     * Furthest position in milliseconds reached on the in-app player. It only grows in
     * onDurationChange and is set to the full duration on completion, and it is the value passed
     * to reportVideoPause, reportVideoContinue, reportVideoError and reportVideoBreak.
     */
    private long mMaxPassTime;
    private boolean mIsPlaying;
    /**
     * True once a pause has been reported and not yet answered by a continue or a fresh first
     * frame; it decides whether a resume is reported as "continue" or as "start".
     */
    private boolean mHasPaused;
    /**
     * Set by stop() and cleared on the next first frame, so a continue signal arriving in between
     * is not reported.
     */
    private boolean mHasStopped;
    /**
     * Set from the player's prepared and first-frame callbacks and read by the frame click
     * handler, which ignores taps until it is true.
     */
    private volatile boolean mIsVideoPrepared;
    private volatile boolean mIsPauseByHome;
    /**
     * Last position delivered by onDurationChange, used as the current position when a pause is
     * reported.
     */
    private long mTTPlayerCurrentPlayPosition;
    /**
     * One-shot flags for the stages of switchAdCard. Each stops its stage from re-running on every
     * progress tick, and resetAdCardState clears all three before a new play.
     */
    private boolean mBigCardShowed;
    private boolean mSmallBtnShowed;
    private boolean mSmallBtnLayoutShowed;
    /**
     * Set when the user closes the large card, so switchAdCard does not reopen it during this
     * play; clicking the end cover clears it.
     */
    private boolean mIsClosed;
    private boolean mHasFirstFrame;
    private boolean mIsPlayFinished;
    private boolean mIsStartPlay;

    /**
     * Timing fields below are in milliseconds of playback and are overwritten by
     * loadAdCardSettings. With these defaults and the classic style, a 20000 ms video shows the
     * mini card at 5000, highlights it at 7000 and swaps it for the large card at 12000; a video
     * shorter than 14000 skips this timeline and shows the highlighted button at once.
     */
    private int mAdCardStyle = 0;

    private long mAdLearnMoreShow = 0L;

    private long mAdLearnMoreHighlight = 7000L;

    private long mAdMiniCardShow = 5000L;

    private long mAdMiniCardHighlight = 7000L;

    private long mAdLargeCardShow = 12000L;

    private long mAdDurationLimit = 14000L;

    /**
     * Source of this feed; it picks the bottom offset and chooses between the grid and draw global
     * listeners in LuckInfo.
     */
    private int mFrom;
    private AdKey mAdKey;
    private DrawAdapter2.OnClickDrawListener mClickDrawListener;
    private DPWidgetDrawParams mWidgetDrawParams;

    /**
     * A child of the ad SDK view that removeAdViews detaches on stop, together with its parent, so
     * addAdViews can reattach it on the next show.
     */
    private View mAdEmptyView;
    private ViewGroup mAdEmptyParent;
    private IDPAd mExpressAd;
    private DrawAdNativeModel mAdModel;
    private Animation mImgPlayAnimation;

    private int mPosition;

    /**
     * When true, the whole video frame is registered as a creative click area and taps on it no
     * longer toggle playback.
     */
    private boolean mAdFullScreenClick = false;

    /**
     * True between show/resume and pause/stop; playAd and gain only start the video while it is
     * set.
     */
    private boolean mResumed = false;

    /**
     * Makes the shake view appear at most once. Only bindHolder and the ad SDK branch of
     * onHolderStop clear it, so a replay through the end cover on the in-app path does not bring
     * the shake view back.
     */
    private boolean mShakeViewShowed = false;

    /**
     * Current shown state of the shake layout, so switchShakeView(Boolean) ignores repeated
     * requests for the same state.
     */
    private boolean mIsShakeViewShowing = false;

    /**
     * Marks the next click as one made by a shake, so sendAdClickAreaLog skips its generic click
     * log for it.
     */
    private boolean mIsShake2PerformClick = false;

    /**
     * Only stores the arguments; view references are resolved later in createHolder, and the ad is
     * obtained in fillAd.
     */
    DrawHolderAdNative(int from, AdKey key, DrawAdapter2.OnClickDrawListener listener, DPWidgetDrawParams drawParams) {
        mFrom = from;
        mAdKey = key;
        mClickDrawListener = listener;
        mWidgetDrawParams = drawParams;
    }


    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_item_draw_video_ad_native;
    }

    /**
     * Runs once per inflated view to resolve view references; the per-item work happens in
     * bindHolder, which is called for each item bound to this view.
     */
    @Override
    protected void createHolder(DrawAdNativeModel item, int pos, View convertView) {
        mAdModel = item;
        mPosition = pos;
        mPlayCount = 0;
        mMaxPassTime = 0L;
        mIsPlaying = false;
        mIsVideoPrepared = false;
        mImgPlay = convertView.findViewById(R.id.ttdp_draw_item_video_ad_play);
        mImgCover = convertView.findViewById(R.id.ttdp_draw_item_video_ad_cover);
        mPlayerView = convertView.findViewById(R.id.ttdp_draw_item_ad_player);
        mFrameLayout = convertView.findViewById(R.id.ttdp_draw_item_ad_frame);
        mAdCommLayout = convertView.findViewById(R.id.ttdp_draw_item_ad_comm_layout);
        mAdControlLayout = convertView.findViewById(R.id.ttdp_draw_item_ad_control_layout);
        mSmallCardLayout = convertView.findViewById(R.id.ttdp_draw_item_video_ad_small_card_layout);
        mBigCardLayout = convertView.findViewById(R.id.ttdp_draw_item_video_ad_big_card_layout);
        mAdOverLayout = convertView.findViewById(R.id.ttdp_draw_item_video_ad_over_layout);
        mShakeViewGroup = convertView.findViewById(R.id.ttdp_draw_item_video_ad_shake_layout);
    }

    @Override
    protected void bindHolder(boolean isInit, DrawAdNativeModel item, int pos, View convertView) {
        // When isInit is true the player view is reset before the new item's video is set up.
        if (isInit) {
            mPlayerView.reset();
        }
        mAdModel = item;
        mPosition = pos;
        mPlayCount = 0;
        mMaxPassTime = 0L;
        mIsPlaying = false;
        mIsVideoPrepared = false;
        // Clearing the close and one-shot flags here keeps a recycled holder from carrying the
        // previous item's card and shake progress into the new one.
        mIsClosed = false;
        mShakeViewShowed = false;
        resetShakeState();
        resetAdCardState();
        // The offset is passed to the comm layout in dp units; setBottomOffset converts the same
        // value to pixels for the control layout.
        int bottomOffset = DPDrawFragment.getBottomOffset(mFrom, mWidgetDrawParams.mBottomOffset);
        mAdCommLayout.refreshUI(bottomOffset);
        mAdCommLayout.setClickDrawListener(mClickDrawListener);
        // Read before fillAd because setAdCreativeListener decides from it whether mFrameLayout
        // becomes a click area.
        mAdFullScreenClick = SettingData.getInstance().isAdFullScreenClick();
        fillAd(pos);
    }

    /**
     * 外层调用显示dislike弹窗
     */
    @Override
    public void showDislikeDialog(Activity activity, IDPAd.DislikeInteractionCallback dislikeInteractionCallback) {

        // Without a loaded ad this does nothing, and the callback is never invoked.
        if (mExpressAd != null) {
            mExpressAd.showDislikeDialog(activity, dislikeInteractionCallback);
        }
    }

    private void setBottomOffset() {
        // The dp offset is converted to pixels and clamped to the range from 0 to half the screen
        // height. On a 2400 px tall screen, an offset of 1500 px becomes 1200 px and a negative
        // offset becomes 0.
        int offset = UIUtil.dp2px(DPDrawFragment.getBottomOffset(mFrom, mWidgetDrawParams.mBottomOffset));
        offset = Math.min(offset < 0 ? 0 : offset, UIUtil.getScreenHeight(InnerManager.getContext()) / 2);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mAdControlLayout.getLayoutParams();
        layoutParams.bottomMargin = offset;
        mAdControlLayout.setLayoutParams(layoutParams);
    }

    private void initAdCommLayout(IDPAd ad) {
        mImgAvatar = mAdCommLayout.getAvatarView();
        if (mImgAvatar != null) {
            Picasso.with(InnerManager.getContext())
                    .load(ad.getIcon())
                    .placeholder(R.drawable.ttdp_head)
                    .centerCrop()
                    .resize(UIUtil.dp2px(30), UIUtil.dp2px(30))
                    .into(mImgAvatar);
        }
        setMusicImgView(ad);
    }

    /**
     * Settings are loaded first because the init methods, resetAdCardLayout and playAd read
     * mAdCardStyle, mAdDurationLimit and the shake values. setAdCreativeListener runs last because
     * it collects the views that the init methods look up.
     */
    private void fillAd(int pos) {
        setBottomOffset();
        loadAdCardSettings();
        loadShakeViewSettings();
        IDPAd ad = mExpressAd;
        // A holder that already holds an ad reuses it, since only destroy() nulls mExpressAd.
        // Otherwise an ad is taken from AdManager, and if none is available the method returns
        // with all overlays left unfilled.
        if (ad == null) {
            ad = AdManager.inst().getAd(mAdKey);
            if (ad == null) {
                return;
            }
        }
        mExpressAd = ad;

        initAdCommLayout(ad);
        initSmallCardBtnLayout(ad);
        initSmallCardSourceLayout(ad);
        initBigCardLayout(ad);
        initAdOverLayout(ad, pos);
        initShakeLayout(ad);
        initComplianceLayout(mExpressAd);
        playAd(false, ad, pos);
        setAdCreativeListener(ad, pos);
    }

    /**
     * 合规信息样式
     */
    private void initComplianceLayout(IDPAd ad) {
        // With compliance info, the info row is shown and the comm layout gets an extra offset of
        // 44; without it, the row is hidden and the extra offset is 0.
        mAdComplianceInfoLayout = (LinearLayout) findById(R.id.ttdp_compliance_info_layout);
        AdComplianceInfo adComplianceInfo = ad.getAdComplianceInfo();
        if (adComplianceInfo != null) {
            mAdComplianceInfoLayout.setVisibility(View.VISIBLE);
            mAdCommLayout.setBottomOffset(DPDrawFragment.getBottomOffset(mFrom, mWidgetDrawParams.mBottomOffset), 44);
            TextView tvDevelopName = mAdComplianceInfoLayout.findViewById(R.id.ttdp_compliance_develop_name_tv);
            tvDevelopName.setText(adComplianceInfo.developerName);
            TextView tvAppVerion = mAdComplianceInfoLayout.findViewById(R.id.ttdp_compliance_app_version_tv);
            tvAppVerion.setText("版本：" + adComplianceInfo.appVersion);
            TextView tvFunction = mAdComplianceInfoLayout.findViewById(R.id.ttdp_compliance_function_tv);
            View functionView = mAdComplianceInfoLayout.findViewById(R.id.ttdp_compliance_function_divider);
            if (!TextUtils.isEmpty(adComplianceInfo.functionDescUrl)) {
                tvFunction.setVisibility(View.VISIBLE);
                functionView.setVisibility(View.VISIBLE);
                tvFunction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the function description page in the in-app browser activity.
                        DPBrowserActivity.go(adComplianceInfo.functionDescUrl);
                    }
                });
            } else {
                tvFunction.setVisibility(View.GONE);
                functionView.setVisibility(View.GONE);
            }
            TextView tvPermission = mAdComplianceInfoLayout.findViewById(R.id.ttdp_compliance_permission_tv);
            tvPermission.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A permission URL takes precedence; without one, a dialog lists the entries
                    // of permissionsMap instead.
                    if (!TextUtils.isEmpty(adComplianceInfo.permissionUrl)) {
                        DPBrowserActivity.go(adComplianceInfo.permissionUrl);
                    } else {
                        DPAdPermisionDialog dialog = new DPAdPermisionDialog(tvPermission.getContext());
                        dialog.setPermissionMap(adComplianceInfo.permissionsMap);
                        dialog.show();
                    }
                }
            });
            TextView tvPrivacy = mAdComplianceInfoLayout.findViewById(R.id.ttdp_compliance_privacy_tv);
            tvPrivacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DPBrowserActivity.go(adComplianceInfo.privacyUrl);
                }
            });
        } else {
            mAdComplianceInfoLayout.setVisibility(View.GONE);
            mAdCommLayout.setBottomOffset(DPDrawFragment.getBottomOffset(mFrom, mWidgetDrawParams.mBottomOffset), 0);
        }
    }

    /**
     * The V2 style reads only the learn-more timings and other styles read only the mini-card
     * timings, so the unused pair keeps its default or a value from an earlier call. The
     * large-card time and the duration limit are read for both styles.
     */
    private void loadAdCardSettings() {
        mAdCardStyle = SettingData.getInstance().getAdCardStyle();
        if (mAdCardStyle == AD_CARD_V2_STYLE) {
            mAdLearnMoreShow = SettingData.getInstance().getAdLearnMoreShow();
            mAdLearnMoreHighlight = SettingData.getInstance().getAdLearnMoreHighlight();
        } else {
            mAdMiniCardShow = SettingData.getInstance().getAdMiniCardShow();
            mAdMiniCardHighlight = SettingData.getInstance().getAdMiniCardHighlight();
        }
        mAdLargeCardShow = SettingData.getInstance().getAdLargeCardShow();
        mAdDurationLimit = SettingData.getInstance().getAdDurationLimit();
    }

    /**
     * A per-item value in the model overrides the global setting. The timing and threshold values
     * are refreshed only when the feature is on; otherwise they stay as they were, and
     * switchShakeView ignores them because it checks mAdShakeCoverShow.
     */
    private void loadShakeViewSettings() {
        if (mAdModel.getAdShakeCoverShow() != null) {
            mAdShakeCoverShow = mAdModel.getAdShakeCoverShow();
        } else {
            mAdShakeCoverShow = SettingData.getInstance().isAdShakeCoverShow();
        }
        if (mAdShakeCoverShow) {
            mAdShakeCoverAppear = SettingData.getInstance().getAdShakeCoverAppear();
            mAdShakeCoverDisappear = SettingData.getInstance().getAdShakeCoverDisappear();
            mAdShakeAccelerationThreshold = SettingData.getInstance().getAdShakeAccelerationThreshold();
        }
    }

    /**
     * Chooses the playback path. It returns true only for a non-null ad whose custom video has a
     * non-empty URL while the setting enables the in-app player; otherwise the ad SDK's own view
     * plays the video. The result is not cached, and many methods call it again to branch.
     */
    private boolean isSupportTTSdkPlay(IDPAd ad) {
        if (ad == null) {
            LG.d(TAG, "ad not support tt sdk player, ad is null");
            return false;
        }
        if (ad.getCustomVideo() == null) {
            LG.d(TAG, "ad not support tt sdk player, custom video is null");
            return false;
        }
        if (TextUtils.isEmpty(ad.getCustomVideo().getVideoUrl())) {
            LG.d(TAG, "ad not support tt sdk player, custom video url is null");
            return false;
        }
        if (!SettingData.getInstance().isAdTTPlayer()) {
            LG.d(TAG, "ad not support tt sdk player, setting is ad sdk player");
            return false;
        }
        LG.d(TAG, "ad support tt sdk player");
        return true;
    }

    /**
     * On the in-app path the player starts only when this item is the list's current position and
     * the holder is resumed; otherwise onHolderShow starts it later. isInit is true only for a
     * replay from the end cover, which re-initialises the player before the URL is set again.
     */
    private void playAd(boolean isInit, IDPAd ad, int pos) {
        if (ad == null) {
            return;
        }
        if (isSupportTTSdkPlay(ad)) {
            mPlayerView.setVisibility(View.VISIBLE);
            if (isInit) {
                mPlayerView.retryByInit();
                mPlayerView.setLooping(false);
            }
            initTTSdkPlayer(ad);
            if (mClickDrawListener.getCurrentPosition() == pos && mResumed) {
                start();
            }
        } else {
            initAdSdkPlayer(ad, pos);
        }
    }

    /**
     * Adds the bus listener that hides the frame while comments are open, attaches the ad SDK
     * video callbacks, then swaps the ad's own view into the frame. If getAdView returns null, the
     * frame keeps its current children.
     */
    private void initAdSdkPlayer(IDPAd ad, int pos) {
        if (ad == null) {
            return;
        }
        DPBus.getInstance().addListener(mBusListener);
        setVideoListener(ad, pos);
        mAdView = ad.getAdView();
        if (mAdView != null) {
            mFrameLayout.removeAllViews();
            mFrameLayout.addView(mAdView);
        }
    }

    private void initTTSdkPlayer(final IDPAd ad) {
        if (ad == null) {
            return;
        }
        // Taps do nothing until the video is prepared. After a finished, idle video, a tap is
        // forwarded to the end cover, which replays. With full-screen click off, a tap toggles
        // play and pause; with it on, the tap is left to the ad click registration.
        mFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsVideoPrepared) {
                    return;
                }
                // 如果视频已经播放完，且不在播放状态，点击直接走 ad cover 显示，如果在播放时，则点击暂停
                if (mIsPlayFinished && !mPlayerView.isPlaying()) {
                    if (mAdOverLayout != null) {
                        mAdOverLayout.performClick();
                        return;
                    }
                } else if (!mAdFullScreenClick) {
                    //如果不是全屏热区，则控制PlayerView的播放、暂停
                    mPlayerView.toggle();
                } else {
                    //如果全屏开启热区，则不控制View的播放、暂停
                    return;
                }
                // Reached only after a toggle; the play icon and the comm layout animation follow
                // the player's new state.
                mImgPlay.clearAnimation();
                if (mPlayerView.isPlaying()) {
                    mImgPlay.setVisibility(View.GONE);
                    startAdCommLayout();
                } else {
                    mImgPlay.setVisibility(View.VISIBLE);
                    mImgPlay.startAnimation(getImgPlayAnimation());
                    mAdCommLayout.release();
                    setMusicImgView(ad);
                }
            }
        });
        // mVideoListener then drives the prepared flag, the progress-based overlays and all event
        // reporting on this path.
        mPlayerView.setVideoListener(mVideoListener);
        mPlayerView.setLooping(false);
        mPlayerView.setUrl(ad.getCustomVideo().getVideoUrl(), "");
    }

    /**
     * Restarts the comm layout animation and reloads the music image, because the pause paths call
     * mAdCommLayout.release() before it.
     */
    private void startAdCommLayout() {
        mAdCommLayout.start();
        if (mExpressAd != null) {
            setMusicImgView(mExpressAd);
        }
    }

    private void setMusicImgView(IDPAd ad) {
        if (mAdCommLayout.getMusicImgView() != null) {
            Picasso.with(InnerManager.getContext())
                    .load(ad.getIcon())
                    .placeholder(R.drawable.ttdp_music_avatar_default)
                    .centerCrop()
                    .resize(UIUtil.dp2px(30), UIUtil.dp2px(30))
                    .into(mAdCommLayout.getMusicImgView());
        }
    }

    /**
     * mIsPlaying must be set before the player starts, because onRenderFirstFrame stops the player
     * when a first frame arrives while it is false. Hiding the end cover and resetting the card
     * layout lets a restart begin from a clean overlay state.
     */
    public void start() {
        mIsPlaying = true;
        mIsPlayFinished = false;
        mImgPlay.clearAnimation();
        mImgPlay.setVisibility(View.GONE);
        mAdOverLayout.setVisibility(View.GONE);
        startAdCommLayout();
        if (mExpressAd != null) {
            resetAdCardLayout(mExpressAd);
        }
        mPlayerView.setLooping(false);
        mPlayerView.start();
    }

    /**
     * Full stop for the in-app path. Card and shake state are reset so the next play shows them
     * from the start. A pause is reported only when the video was neither already paused nor
     * finished, using mMaxPassTime and the last known position, so a stop in mid-play counts as
     * one pause.
     */
    public void stop() {
        mIsPlaying = false;
        mHasStopped = true;
        mHasFirstFrame = false;
        mPlayerView.stop();
        mHandler.stop();
        mImgPlay.clearAnimation();
        // The card views are null until fillAd has found an ad, so their animations are cleared
        // only after binding succeeded.
        if (mV2SmallCardBtn != null && mBigCardLayout != null) {
            //广告小卡片
            if (mAdCardStyle == AD_CARD_V2_STYLE) {
                mV2SmallCardBtn.clearAnimation();
            } else {
                mSmallCardBtn.clearAnimation();
                mSmallCardBtnLayout.clearAnimation();
            }
            //广告大卡片
            mBigCardLayout.clearAnimation();
        }
        mAdOverLayout.setVisibility(View.GONE);
        if (isSupportTTSdkPlay(mExpressAd)) {
            resetAdCardState();
            hideAdCardLayout();
            resetShakeState();
            hideShakeLayout();
            if (mExpressAd != null && mExpressAd.getCustomVideo() != null && !mHasPaused && !mIsPlayFinished) {
                mExpressAd.getCustomVideo().reportVideoPause(mMaxPassTime);
                onResponsePause(mTTPlayerCurrentPlayPosition, mExpressAd.getVideoDuration(), mExpressAd);
            }
        }
        // Marking a stop before the end as a pause makes a later resume report "continue" rather
        // than a second "start".
        if (!mIsPlayFinished) {
            mHasPaused = true;
        }
    }

    /**
     * Host pause: the end-cover countdown is frozen first, and mIsPauseByHome tells resume() that
     * it should restart the video.
     */
    public void pause() {
        //停止广告倒计时
        mHandler.pause();
        mIsPlaying = false;
        mIsPauseByHome = true;
        if (mPlayerView != null && mPlayerView.isPlaying()) {
            mPlayerView.pause();
            mImgPlay.clearAnimation();
        }

    }

    /**
     * The video restarts only if the host paused it. If the handler still has a countdown to
     * resume, the video is left alone and the countdown continues instead, and a finished video is
     * never restarted here.
     */
    public void resume() {
        if (mIsPauseByHome && mPlayerView != null) {
            mIsPauseByHome = false;
            if (!mHandler.isNeedResumeTask()) {
                if (isSupportTTSdkPlay(mExpressAd) && !mIsPlayFinished) {
                    start();
                }
            }
        }
        if (isSupportTTSdkPlay(mExpressAd)) {
            //继续广告倒计时
            mHandler.resume();
        }

    }

    /**
     * Countdown that runs while the end cover is shown; when it expires, the callback either
     * replays by clicking the cover or asks the list to move to the next item.
     */
    private final AdNativeHandler mHandler = new AdNativeHandler();
    private final AdNativeHandler.IAdOverHandlerCallback mAdOverHandlerCallback = new AdNativeHandler.IAdOverHandlerCallback() {
        @Override
        public void onAdOverHandlerRetry() {
            if (mAdOverLayout != null) {
                mAdOverLayout.performClick();
            }
        }

        @Override
        public void onAdOverHandlerNext() {
            if (mClickDrawListener != null) {
                mClickDrawListener.onVideoCompletion(true);
            }
        }
    };

    /**
     * Both the V2 and the classic button get the button text; which one becomes visible is decided
     * later from mAdCardStyle. The mSmallCardSourceLayout reference captured here is used by
     * hideAdCardLayout, resetAdCardLayout and click registration.
     */
    private void initSmallCardBtnLayout(IDPAd ad) {
        mV2SmallCardBtn = mSmallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_btn_v2);
        TextView mV2SmallCardBtnText = mSmallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_btn_text_v2);
        mV2SmallCardBtnText.setText(ad.getButtonText());
        mSmallCardBtn = mSmallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_btn);
        mSmallCardBtnLayout = mSmallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_btn_layout);
        mSmallCardBtn.setText(ad.getButtonText());
        TextView title = mSmallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_title);
        title.setText(ad.getTitleOrAppName());
        TextView desc = mSmallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_desc);
        desc.setText(ad.getDescription());
        ImageView icon = mSmallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_icon);
        Picasso.with(icon.getContext())
                .load(ad.getIcon())
                .centerCrop()
                .resize(UIUtil.dp2px(30), UIUtil.dp2px(30))
                .into(icon);
        mSmallCardSourceLayout = mSmallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_source_layout);
    }

    private void initSmallCardSourceLayout(IDPAd ad) {
        TextView appName = mSmallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_source);
        appName.setText("@" + ad.getTitleOrAppName());
        TextView descTv = mSmallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_desc_tv);
        ImageView iconImgView = mSmallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_logo);
        descTv.setText(ad.getDescription());
        iconImgView.setImageBitmap(ad.getAdLogo());
        // The whole small-card container becomes visible here; its button and source pieces are
        // then shown or hidden one by one by resetAdCardLayout and switchAdCard.
        mSmallCardLayout.setVisibility(View.VISIBLE);
    }

    private void initBigCardLayout(IDPAd ad) {
        mBigCardBtn = mBigCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_btn);
        TextView title = mBigCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_title);
        title.setText(ad.getTitleOrAppName());
        TextView desc = mBigCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_desc);
        desc.setText(ad.getDescription());
        ImageView icon = mBigCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_icon);
        ImageView close = mBigCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_close);

        Picasso.with(icon.getContext())
                .load(ad.getIcon())
                .centerCrop()
                .resize(UIUtil.dp2px(30), UIUtil.dp2px(30))
                .into(icon);
        // Expands the close icon's touch area by 10 dp so the small icon is easier to hit.
        UIUtil.expandViewTouchDelegate(close, UIUtil.dp2px(10));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing brings back the small button for the current style, the source row and
                // the marquee, and mIsClosed stops switchAdCard from reopening the large card
                // during this play.
                mIsClosed = true;
                if (mAdCardStyle == AD_CARD_V2_STYLE) {
                    mV2SmallCardBtn.setVisibility(View.VISIBLE);
                } else {
                    mSmallCardBtnLayout.setVisibility(View.VISIBLE);
                }
                mSmallCardSourceLayout.setVisibility(View.VISIBLE);
                mBigCardLayout.setVisibility(View.GONE);
                mAdCommLayout.setMarqueeVisible(true);
            }
        });
        mBigCardBtn.setText(ad.getButtonText());
    }

    /**
     * The cover's button, icon, title and description are also registered as ad click views in
     * setAdCreativeListener. A tap on the cover background instead clears every card and shake
     * flag and replays through playAd(true, ...).
     */
    private void initAdOverLayout(final IDPAd ad, final int pos) {
        TextView title = mAdOverLayout.findViewById(R.id.ttdp_draw_item_video_ad_title);
        title.setText(ad.getTitle());
        TextView desc = mAdOverLayout.findViewById(R.id.ttdp_draw_item_video_ad_desc);
        desc.setText(ad.getDescription());

        mAdOverBtn = mAdOverLayout.findViewById(R.id.ttdp_draw_item_video_ad_btn);
        mAdOverIcon = mAdOverLayout.findViewById(R.id.ttdp_draw_item_video_ad_icon);
        mAdOverTitle = mAdOverLayout.findViewById(R.id.ttdp_draw_item_video_ad_title);
        mAdOverDesc = mAdOverLayout.findViewById(R.id.ttdp_draw_item_video_ad_desc);

        Picasso.with(mAdOverIcon.getContext())
                .load(ad.getIcon())
                .centerCrop()
                .resize(UIUtil.dp2px(30), UIUtil.dp2px(30))
                .into(mAdOverIcon);
        mAdOverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsClosed = false;
                mAdOverLayout.setVisibility(View.GONE);
                hideAdCardLayout();
                resetAdCardState();
                hideShakeLayout();
                resetShakeState();
                resetAdCardLayout(ad);
                playAd(true, ad, pos);
            }
        });

        mAdOverBtn.setText(ad.getButtonText());
    }

    private ValueAnimator mShakeAnimator;
    private ShakeUtils.OnShakeListener mShakeListener;

    private long mAdShakeCoverAppear = 3000L;
    private long mAdShakeCoverDisappear = 5000L;
    private int mAdShakeAccelerationThreshold = 16;
    private boolean mAdShakeCoverShow = false;

    /**
     * The shake group container is made visible, while the inner mShakeLayout stays hidden until
     * switchShakeView fades it in.
     */
    private void initShakeLayout(IDPAd ad) {
        TextView title = mShakeViewGroup.findViewById(R.id.ttdp_shake_icon_text);
        title.setText(ad.getButtonText());
        mShakeShakeIcon = mShakeViewGroup.findViewById(R.id.ttdp_shake_shake_icon);
        mShakeBtnLayout = mShakeViewGroup.findViewById(R.id.ttdp_background_shake_view);
        mShakeLayout = mShakeViewGroup.findViewById(R.id.ttdp_draw_video_ad_shake_layout);
        mShakeViewGroup.setVisibility(View.VISIBLE);
    }

    /**
     * The cover is visible only when it is enabled and showTime is above 0. Mode 0 only marks the
     * video finished; mode 1 leaves it unfinished so a frame tap toggles the player, and its
     * countdown replays through onAdOverHandlerRetry; mode 2 marks it finished and its countdown
     * calls onVideoCompletion(true). Any other mode starts no countdown and leaves mIsPlayFinished
     * unchanged.
     */
    private void showAdOverLayout() {
        if (mAdOverLayout == null) {
            return;
        }
        boolean isShow = SettingData.getInstance().isAdCoverShow();
        int playMode = SettingData.getInstance().getAdCoverPlayMode();
        int showTime = 0;
        if (isShow) {
            showTime = SettingData.getInstance().getAdCoverShowTime();
        }
        mAdOverLayout.setVisibility((isShow && showTime > 0) ? View.VISIBLE : View.GONE);
        if (playMode == 0) { //不续播
            mIsPlayFinished = true;
        } else if (playMode == 1) { //重播
            mIsPlayFinished = false;
            mHandler.start(mAdOverHandlerCallback, playMode, showTime);
        } else if (playMode == 2) { //播放下一个
            mIsPlayFinished = true;
            mHandler.start(mAdOverHandlerCallback, playMode, showTime);
        }
    }

    /**
     * views are registered as creative areas and clickViews as plain click areas. Only the small
     * button for the active style is added, mFrameLayout joins only with full-screen click on, and
     * the avatar joins only when the home page is enabled. Both click callbacks log the area,
     * notify the host listener and hide the shake view.
     */
    private void setAdCreativeListener(final IDPAd ad, int pos) {
        if (ad == null) {
            return;
        }
        resetAdCardLayout(ad);
        List<View> views = new ArrayList<>();
        if (mAdFullScreenClick) {
            views.add(mFrameLayout);
        }
        views.add(mSmallCardLayout);
        views.add(mBigCardLayout);
        views.add(mShakeBtnLayout);
        List<View> clickViews = new ArrayList<>();
        clickViews.add(mAdCardStyle == AD_CARD_V2_STYLE ? mV2SmallCardBtn : mSmallCardBtn);
        clickViews.add(mBigCardBtn);
        clickViews.add(mAdOverBtn);
        clickViews.add(mAdOverIcon);
        clickViews.add(mAdOverTitle);
        clickViews.add(mAdOverDesc);
        clickViews.add(mSmallCardSourceLayout);
        clickViews.add(mSmallCardBtnLayout);
        if (mImgAvatar != null && SettingData.getInstance().isEnableHomePage()) {
            clickViews.add(mImgAvatar);
        }
        ad.registerViewForInteraction(mFrameLayout, views, clickViews, new IDPAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, IDPAd clickedAd) {
                sendAdClickAreaLog(view, ad);
                IDPAdListener listener = getAdListener();
                if (listener != null) {
                    listener.onDPAdClicked(getResponseMap());
                }
                hideShakeLayout();
            }

            @Override
            public void onAdCreativeClick(View view, IDPAd clickedAd) {
                sendAdClickAreaLog(view, ad);
                IDPAdListener listener = getAdListener();
                if (listener != null) {
                    listener.onDPAdClicked(getResponseMap());
                }
                // A tap on the shake button is logged as a shake with false, while onShake logs a
                // real shake with true.
                if (view == mShakeBtnLayout) {
                    AdLog.getInstance().sendShake(mAdKey, ad.getFeed(), false);
                }
                hideShakeLayout();
            }


            @Override
            public void onAdShow(IDPAd shownAd) {
                AdLog.getInstance().sendAdShow(mAdKey, null, false, getPlayerType(ad));
                IDPAdListener listener = getAdListener();
                if (listener != null) {
                    listener.onDPAdShow(getResponseMap());
                }
            }
        });
    }

    /**
     * Maps the clicked view to an area label by identity. Views that match none of them, such as
     * the end-cover items or the small-card layout clicked by onShake, fall to the last branch. A
     * shake-made click only clears the flag there and is not logged again, because onShake already
     * sent its own shake log.
     */
    private void sendAdClickAreaLog(View view, IDPAd ad) {
        if (view == mImgAvatar) {
            AdLog.getInstance().sendAdClick(mAdKey, null, false, getPlayerType(ad), "avatar");
        } else if (view == mSmallCardSourceLayout) {
            AdLog.getInstance().sendAdClick(mAdKey, null, false, getPlayerType(ad), "card_source");
        } else if (view == mShakeBtnLayout) {
            AdLog.getInstance().sendAdClick(mAdKey, null, false, getPlayerType(ad), "shake_view");
        } else if (view == mBigCardLayout || view == mBigCardBtn) {
            AdLog.getInstance().sendAdClick(mAdKey, null, false, getPlayerType(ad), "large_card");
        } else if (view == mSmallCardBtnLayout || view == mSmallCardBtn) {
            AdLog.getInstance().sendAdClick(mAdKey, null, false, getPlayerType(ad), "mini_card");
        } else if (view == mV2SmallCardBtn) {
            AdLog.getInstance().sendAdClick(mAdKey, null, false, getPlayerType(ad), "learn_more_button");
        } else if (view == mFrameLayout) {
            AdLog.getInstance().sendAdClick(mAdKey, null, false, getPlayerType(ad), "full_screen");
        } else {
            if (mIsShake2PerformClick) {
                mIsShake2PerformClick = false;
                return;
            }
            AdLog.getInstance().sendAdClick(mAdKey, null, false, getPlayerType(ad), null);
        }
    }

    /**
     * 0 for the in-app player path and 1 for the ad SDK player path; recomputed on each call.
     */
    private int getPlayerType(IDPAd ad) {
        return !isSupportTTSdkPlay(ad) ? 1 : 0;
    }

    /**
     * Callbacks for the ad SDK player path. Each one also notifies the red status listener and the
     * global listener, which is the grid listener when mFrom is a grid source and the draw
     * listener otherwise.
     */
    private void setVideoListener(final IDPAd ad, final int pos) {
        if (ad == null) {
            return;
        }
        ad.setVideoAdListener(new IDPAd.VideoAdListener() {
            @Override
            public void onVideoLoad(IDPAd ad) {
            }

            @Override
            public void onVideoError(int what, int extra) {
                AdLog.getInstance().sendAdPlayFail(mAdKey, null, false, getPlayerType(ad));
                if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() != null) {
                    mClickDrawListener.getRedStatusListener().onADVideoError();
                }
                IDPAdListener adListener = (mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD) ? LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
                if (adListener != null) {
                    adListener.onDPAdPlayPause(null);
                }
            }

            @Override
            public void onVideoAdStartPlay(IDPAd ad) {
                mIsStartPlay = true;
                startAdCommLayout();
                // A start is reported to the host only while this item is the list's current
                // position.
                if (mClickDrawListener != null && mClickDrawListener.getCurrentPosition() == pos) {
                    onResponseStart(ad.getVideoDuration(), ad);
                }
                if (mClickDrawListener != null) {
                    mClickDrawListener.onPlayStart(mAdModel);
                }
                if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() != null) {
                    mClickDrawListener.getRedStatusListener().onADVideoPlay();
                }
                IDPAdListener adListener = (mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD) ? LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
                if (adListener != null) {
                    adListener.onDPAdPlayStart(null);
                }
            }

            @Override
            public void onVideoAdPaused(IDPAd ad, long currentPosition, long maxPassPastTime) {
                // A pause that arrives after completion is not reported, and mHasPaused is cleared
                // so the next resume is reported as a start.
                mHasPaused = true;
                if (mAdCommLayout != null) {
                    mAdCommLayout.release();
                    setMusicImgView(ad);
                }
                if (!mIsPlayFinished) {
                    onResponsePause(currentPosition, maxPassPastTime, ad);
                } else {
                    mHasPaused = false;
                }
                if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() != null) {
                    mClickDrawListener.getRedStatusListener().onADVideoPause();
                }
                IDPAdListener adListener = (mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD) ? LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
                if (adListener != null) {
                    adListener.onDPAdPlayPause(null);
                }
            }

            @Override
            public void onVideoAdContinuePlay(IDPAd ad) {
                startAdCommLayout();
                if (mExpressAd != null) {
                    resetAdCardLayout(mExpressAd);
                }
                if (mClickDrawListener != null && mClickDrawListener.getCurrentPosition() == pos) {
                    // A resume after a reported pause is sent as "continue"; any other resume,
                    // such as one after completion, is sent as a fresh "start".
                    if (mHasPaused) {
                        onResponseContinue(ad);
                        mHasPaused = false;
                    } else {
                        onResponseStart(ad.getVideoDuration(), ad);
                    }
                }
                if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() != null) {
                    mClickDrawListener.getRedStatusListener().onADVideoContinue();
                }
                IDPAdListener adListener = (mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD) ? LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
                if (adListener != null) {
                    adListener.onDPAdPlayContinue(null);
                }
            }

            @Override
            public void onProgressUpdate(long currentPosition, long maxPlayPosition) {
                switchAdCard(currentPosition, maxPlayPosition);
                switchShakeView(currentPosition, maxPlayPosition);
            }

            @Override
            public void onVideoAdComplete(IDPAd ad, long maxPassPastTime) {
                mIsPlayFinished = true;
                // Completions and retries both increase mPlayCount. Two completions in a row count
                // 1 and then 2, which hides the cards and the comm layout; with a retry between
                // them the count goes 1, 2, 3 and the cards hide on the second completion.
                if (++mPlayCount >= 2) {
                    mPlayCount = 0;
                    hideAdCardLayout();
                    mAdCommLayout.setVisibility(View.GONE);
                }
                if (mClickDrawListener != null && mClickDrawListener.getCurrentPosition() == pos) {
                    onResponseCompletion(maxPassPastTime, ad);
                }
                if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() != null) {
                    mClickDrawListener.getRedStatusListener().onADVideoComplete();
                }
                IDPAdListener adListener = (mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD) ? LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
                if (adListener != null) {
                    adListener.onDPAdPlayComplete(null);
                }
            }
        });
        ad.setDrawVideoListener(new IDPAd.DrawVideoListener() {
            @Override
            public void onClickRetry() {
                // A retry restarts the card and shake timeline. On the ad SDK path it also clears
                // the pause and finish flags and reports a new start, since that player sends no
                // first-frame callback through mVideoListener.
                mPlayCount++;
                hideAdCardLayout();
                resetAdCardState();
                resetShakeState();
                if (mExpressAd != null) {
                    resetAdCardLayout(mExpressAd);
                }
                if (!isSupportTTSdkPlay(mExpressAd)) {
                    mHasPaused = false;
                    mIsPlayFinished = false;
                    onResponseStart(ad.getVideoDuration(), ad);
                }
            }

            @Override
            public void onClick() {
            }
        });
    }

    /**
     * maxPassPastTime is the video duration here. Videos shorter than mAdDurationLimit show the
     * highlighted button once. Longer ones move through stages by position; with classic defaults,
     * position 6000 fades in the dark mini card, 8000 highlights it and 12500 swaps it for the
     * large card. mSmallBtnShowed is shared by the short-video case and the highlight stage.
     */
    private void switchAdCard(long currentPosition, long maxPassPastTime) {
        if (maxPassPastTime < mAdDurationLimit) {
            if (mSmallBtnShowed) {
                return;
            }
            mSmallBtnShowed = true;
            if (mAdCardStyle == AD_CARD_V2_STYLE) {
                mV2SmallCardBtn.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg_blue);
                mV2SmallCardBtn.setVisibility(View.VISIBLE);
            } else {
                mSmallCardBtn.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg_blue);
                mSmallCardBtn.setVisibility(View.VISIBLE);
            }
            return;
        }
        long smallCardStylePosition = mAdCardStyle == AD_CARD_V2_STYLE ? mAdLearnMoreShow : mAdMiniCardShow;
        long smallCardStylePositionBlue = mAdCardStyle == AD_CARD_V2_STYLE ? mAdLearnMoreHighlight : mAdMiniCardHighlight;

        if (currentPosition >= smallCardStylePosition && currentPosition < smallCardStylePositionBlue) {
            if (mSmallBtnLayoutShowed) {
                return;
            }
            mSmallBtnLayoutShowed = true;
            if (mAdCardStyle == AD_CARD_V2_STYLE) {
                mV2SmallCardBtn.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg_dark);
                // With a learn-more show time of 0 the button appears at once, without a fade.
                if (mAdLearnMoreShow != 0) {
                    mV2SmallCardBtn.startAnimation(getAlphaAnimation(false, null));
                }
                mV2SmallCardBtn.setVisibility(View.VISIBLE);
            } else {
                mSmallCardBtn.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg);
                mSmallCardBtnLayout.startAnimation(getAlphaAnimation(false, null));
                mSmallCardBtnLayout.setVisibility(View.VISIBLE);
            }
        } else if (currentPosition >= smallCardStylePositionBlue && currentPosition < mAdLargeCardShow) {
            if (mSmallBtnShowed) {
                return;
            }
            mSmallBtnShowed = true;
            if (mAdCardStyle == AD_CARD_V2_STYLE) {
                mV2SmallCardBtn.startAnimation(getAlphaAnimation(false, null));
                mV2SmallCardBtn.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg_blue);
            } else {
                mSmallCardBtn.startAnimation(getAlphaAnimation(false, null));
                mSmallCardBtn.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg_blue);
            }
        } else if (currentPosition >= mAdLargeCardShow) {
            // A large card the user closed stays closed, and one already shown is not animated
            // again.
            if (mIsClosed) {
                return;
            }
            if (mBigCardShowed) {
                return;
            }
            mBigCardShowed = true;
            mBigCardLayout.startAnimation(getAlphaAnimation(false, null));
            mBigCardLayout.setVisibility(View.VISIBLE);
            if (mAdCardStyle == AD_CARD_V2_STYLE) {
                mV2SmallCardBtn.setVisibility(View.GONE);
            } else {
                mSmallCardBtnLayout.setVisibility(View.GONE);
            }
            mSmallCardSourceLayout.setVisibility(View.GONE);
            mAdCommLayout.setMarqueeVisible(false);
        }

    }

    /**
     * 按播放进度切换摇一摇视图
     *
     * @param currentPosition 当前时间
     * @param maxPassPastTime 判断当前视频时长是否>展示摇一摇的时长，在该时长中摇一摇才会出现
     */
    private void switchShakeView(Long currentPosition, Long maxPassPastTime) {
        // The shake view is used only when it is enabled and the video lasts at least the appear
        // time. With an appear time of 3000 and a disappear time of 5000, position 3500 shows it
        // once per bind and position 5200 hides it; a 2000 ms video never shows it.
        if (maxPassPastTime >= mAdShakeCoverAppear && mAdShakeCoverShow) {
            if (currentPosition >= mAdShakeCoverAppear && currentPosition < mAdShakeCoverDisappear) {
                if (mShakeViewShowed) {
                    return;
                }
                mShakeViewShowed = true;
                switchShakeView(true);
            } else if (currentPosition >= mAdShakeCoverDisappear) {
                switchShakeView(false);
            }

        }

    }

    /**
     * Does nothing when asked for the state already shown. Appearing fades in the layout, then
     * logs the show and starts the wobble, and binds the shake listener with the configured
     * acceleration threshold. Disappearing cancels the wobble, fades the layout out and unbinds
     * the listener.
     */
    private void switchShakeView(Boolean isAppear) {
        if (isAppear == mIsShakeViewShowing) {
            return;
        }
        mIsShakeViewShowing = isAppear;
        if (isAppear) {
            Animation animation = getAlphaAnimation(false, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mShakeLayout.setVisibility(View.VISIBLE);
                    AdLog.getInstance().sendShakeShow(mAdKey, mExpressAd.getFeed());
                    getShakeAnimator(mShakeShakeIcon).start();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mShakeLayout.startAnimation(animation);
            if (mShakeListener == null) {
                mShakeListener = new ShakeUtils.OnShakeListener() {
                    @Override
                    public void onShake() {
                        // The flag is set before performClick so that the click it produces is not
                        // logged a second time as a generic click.
                        mIsShake2PerformClick = true;
                        mSmallCardLayout.performClick();
                        AdLog.getInstance().sendShake(mAdKey, mExpressAd.getFeed(), true);
                        hideShakeLayout();
                    }
                };
            }
            ShakeUtils.getInstance().startListen();
            ShakeUtils.getInstance().bindShakeListener(mShakeListener, mAdShakeAccelerationThreshold);
        } else {
            mShakeLayout.clearAnimation();
            if (mShakeAnimator != null) {
                mShakeAnimator.cancel();
            }
            Animation animation = getAlphaAnimation(true, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mShakeLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mShakeLayout.startAnimation(animation);
            ShakeUtils.getInstance().stopListen();
            ShakeUtils.getInstance().unBindShakeListener();
        }
    }

    /**
     * Builds a 500 ms accelerating alpha fade, fading out when reverse is true and in otherwise;
     * the listener is optional.
     */
    private Animation getAlphaAnimation(Boolean reverse, Animation.AnimationListener listener) {
        Animation animation;
        if (reverse) {
            animation = new AlphaAnimation(1.0f, 0.0f);
        } else {
            animation = new AlphaAnimation(0.0f, 1.0f);
        }
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        animation.setDuration(500L);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    /**
     * Rotation wobble 0, 45, 0, -45, 0 degrees every 1000 ms, repeating until cancelled. It is
     * created once for the first view passed and reused after that.
     */
    private Animator getShakeAnimator(View view) {
        if (mShakeAnimator == null) {
            mShakeAnimator = ObjectAnimator
                    .ofFloat(view, "rotation", 0f, 45f, 0f, -45f, 0f);
            mShakeAnimator.setDuration(1000);
            mShakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mShakeAnimator.setRepeatMode(ValueAnimator.RESTART);
        }
        return mShakeAnimator;
    }

    /**
     * The play icon shrinks from 1.5x to 1x around its centre over 150 ms and keeps its final
     * size; the animation is built once and reused.
     */
    private Animation getImgPlayAnimation() {
        if (mImgPlayAnimation == null) {
            ScaleAnimation animation = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setFillAfter(true);
            animation.setDuration(150);
            animation.setInterpolator(new AccelerateInterpolator());
            mImgPlayAnimation = animation;
        }
        return mImgPlayAnimation;
    }

    /**
     * Removing before adding keeps the empty view from being added to a parent that already holds
     * it, which would make addView throw; any error here is ignored.
     */
    public void addAdViews() {
        try {
            if (mAdEmptyParent != null && mAdEmptyView != null) {
                mAdEmptyParent.removeView(mAdEmptyView);
                mAdEmptyParent.addView(mAdEmptyView);
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Detaches the first descendant of the ad SDK view whose class simple name is "EmptyView", and
     * remembers it and its parent so addAdViews can reattach it on the next show. Any error is
     * ignored.
     */
    public void removeAdViews() {
        if (mExpressAd == null) {
            return;
        }
        try {
            mAdEmptyView = getEmptyView(mAdView);
            if (mAdEmptyView == null) {
                return;
            }
            ViewParent viewParent = mAdEmptyView.getParent();
            if (viewParent instanceof ViewGroup) {
                mAdEmptyParent = (ViewGroup) viewParent;
            }
            if (mAdEmptyParent != null && mAdEmptyView != null) {
                mAdEmptyParent.removeView(mAdEmptyView);
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Depth-first search in child order that returns the first match; a non-ViewGroup, or a tree
     * with no match, gives null.
     */
    private View getEmptyView(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View childView = group.getChildAt(i);
                if ("EmptyView".equals(childView.getClass().getSimpleName())) {
                    return childView;
                } else {
                    View nestedView = getEmptyView(childView);
                    if (nestedView != null) {
                        return nestedView;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Each view is checked for null because fillAd may return before the card views are looked up.
     */
    private void hideAdCardLayout() {
        if (mBigCardLayout != null) {
            mBigCardLayout.setVisibility(View.GONE);
        }
        if (mSmallCardBtnLayout != null) {
            mSmallCardBtnLayout.setVisibility(View.GONE);
        }
        if (mV2SmallCardBtn != null) {
            mV2SmallCardBtn.setVisibility(View.GONE);
        }
        if (mSmallCardSourceLayout != null) {
            mSmallCardSourceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the overlays for the start of a play. Short videos show the highlighted button and the
     * source row at once; longer ones show only the source row, and switchAdCard adds the button
     * later. The large card is not touched here.
     */
    private void resetAdCardLayout(IDPAd ad) {
        mAdCommLayout.setVisibility(View.VISIBLE);
        mAdCommLayout.setMarqueeVisible(true);
        if (ad.getVideoDuration() < mAdDurationLimit) {
            if (mAdCardStyle == AD_CARD_V2_STYLE) {
                mV2SmallCardBtn.setVisibility(View.VISIBLE);
            } else {
                mSmallCardBtnLayout.setVisibility(View.VISIBLE);
            }
            mSmallCardSourceLayout.setVisibility(View.VISIBLE);
            if (mAdCardStyle == AD_CARD_V2_STYLE) {
                mV2SmallCardBtn.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg_blue);
            } else {
                mSmallCardBtn.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg_blue);
            }
        } else {
            mSmallCardSourceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the one-shot card flags so switchAdCard runs every stage again.
     */
    private void resetAdCardState() {
        mBigCardShowed = false;
        mSmallBtnShowed = false;
        mSmallBtnLayoutShowed = false;
    }

    /**
     * Clears only the live shake state and the shake-click marker; mShakeViewShowed is left as it
     * is.
     */
    private void resetShakeState() {
        mIsShakeViewShowing = false;
        mIsShake2PerformClick = false;
    }

    /**
     * ShakeUtils is reached through getInstance, so this stops listening on that shared instance
     * before the wobble and the layout are cleared.
     */
    private void hideShakeLayout() {
        ShakeUtils.getInstance().stopListen();
        ShakeUtils.getInstance().unBindShakeListener();
        if (mShakeAnimator != null) {
            mShakeAnimator.cancel();
        }
        if (mShakeLayout != null) {
            mShakeLayout.clearAnimation();
            mShakeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On the in-app path the video starts straight away. On the ad SDK path, a finished video gets
     * its view embedded again and its overlays reset, then the empty view detached on stop is put
     * back.
     */
    @Override
    public void onHolderShow() {
        super.onHolderShow();
        AudioUtils.getInstance().addFocusChangeListener(this);
        mResumed = true;

        if (isSupportTTSdkPlay(mExpressAd)) {
            start();
        } else {
            if (mIsPlayFinished) {
                startAdCommLayout();
                if (mExpressAd != null) {
                    resetAdCardLayout(mExpressAd);
                }
                initAdSdkPlayer(mExpressAd, mPosition);
                mIsPlayFinished = false;
            }
            addAdViews();
        }
    }

    @Override
    public void onHolderResume() {
        super.onHolderResume();
        mResumed = true;
        resume();
    }

    /**
     * mResumed is cleared before pause() so that gain() does not restart the video while the
     * holder is paused.
     */
    @Override
    public void onHolderPause() {
        super.onHolderPause();
        mResumed = false;
        pause();
    }

    /**
     * The ad SDK path clears the shake view, including its shown-once flag, and detaches the empty
     * view; the in-app path runs the full stop().
     */
    @Override
    public void onHolderStop() {
        super.onHolderStop();
        AudioUtils.getInstance().removeFocusChangeListener(this);
        mResumed = false;
        if (!isSupportTTSdkPlay(mExpressAd)) {
            resetShakeState();
            hideShakeLayout();
            mShakeViewShowed = false;
            removeAdViews();
        } else {
            stop();
        }
    }

    /**
     * Each onResponse method logs to AdLog and then notifies the host listener, if one is
     * registered, with a fresh response map; durations are added to the map only for the host
     * callback.
     */
    private void onResponseStart(long duration, IDPAd ad) {
        AdLog.getInstance().sendAdPlay(mAdKey, null, false, getPlayerType(ad));
        IDPAdListener listener = getAdListener();
        if (listener != null) {
            Map<String, Object> map = getResponseMap();
            AdVideoCallbackUtil.addTotalDuration(duration, map);
            listener.onDPAdPlayStart(map);
        }
    }

    private void onResponsePause(long current, long total, IDPAd ad) {
        AdLog.getInstance().sendAdPause(mAdKey, null, false, getPlayerType(ad));
        IDPAdListener listener = getAdListener();
        if (listener != null) {
            Map<String, Object> map = getResponseMap();
            AdVideoCallbackUtil.addTotalDuration(total, map);
            AdVideoCallbackUtil.addCurrentDuration(current, map);
            listener.onDPAdPlayPause(map);
        }
    }

    private void onResponseContinue(IDPAd ad) {
        AdLog.getInstance().sendAdContinue(mAdKey, null, false, getPlayerType(ad));
        IDPAdListener listener = getAdListener();
        if (listener != null) {
            listener.onDPAdPlayContinue(getResponseMap());
        }
    }

    private void onResponseCompletion(long total, IDPAd ad) {
        AdLog.getInstance().sendAdComplete(mAdKey, null, false, getPlayerType(ad));
        IDPAdListener listener = getAdListener();
        if (listener != null) {
            Map<String, Object> map = getResponseMap();
            AdVideoCallbackUtil.addTotalDuration(total, map);
            listener.onDPAdPlayComplete(map);
        }
    }

    /**
     * Combines the callback parameters for the key and ad with the ad's media extra info, and
     * putAll lets media info replace entries with the same key. Without a key or an ad, the map is
     * empty.
     */
    private Map<String, Object> getResponseMap() {
        Map<String, Object> map = new HashMap<>();
        if (mAdKey != null && mExpressAd != null) {
            AdVideoCallbackUtil.addCallbackParams(map, mAdKey, mExpressAd, null);
            Map<String, Object> mediaInfo = mExpressAd.getMediaExtraInfo();
            if (mediaInfo != null) {
                map.putAll(mediaInfo);
            }
        }
        return map;
    }

    /**
     * The host listener is looked up on each call by the key's params code, so a missing map, key
     * or entry gives null.
     */
    private IDPAdListener getAdListener() {
        if (AdManager.inst().mAdListenerMap != null && mAdKey != null) {
            return AdManager.inst().mAdListenerMap.get(mAdKey.getParamsCode());
        }
        return null;
    }

    /**
     * Callbacks for the in-app player path, covering preparation, first frame, errors, completion,
     * pause and continue signals, and position updates.
     */
    private IVideoListener mVideoListener = new IVideoListener() {
        @Override
        public void onPrepared() {
            mIsVideoPrepared = true;
        }

        @Override
        public void onRenderFirstFrame() {
            if (mClickDrawListener != null) {
                mClickDrawListener.onRenderFirstFrame();
            }
            // A first frame that arrives while this holder is not meant to be playing stops the
            // player at once and reports nothing.
            if (!mIsPlaying) {
                mPlayerView.stop();
                return;
            }
            if (mExpressAd != null && mExpressAd.getCustomVideo() != null) {
                // 视频侧为tt player时 开启自动播放打点 广告打点数据
                mExpressAd.getCustomVideo().reportVideoAutoStart();
                if (mClickDrawListener != null) {
                    mClickDrawListener.onPlayStart(mAdModel);
                }
                onResponseStart(mExpressAd.getVideoDuration(), mExpressAd);
            }
            // A new first frame starts a fresh run: the pause, stop and finish flags clear, and a
            // later error is reported as a mid-play error.
            mHasPaused = false;
            mHasStopped = false;
            mIsPlayFinished = false;
            mIsVideoPrepared = true;
            mHasFirstFrame = true;
            if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() != null) {
                mClickDrawListener.getRedStatusListener().onADVideoPlay();
            }
            IDPAdListener listener = (mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD) ? LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
            if (listener != null) {
                listener.onDPAdPlayStart(null);
            }
        }

        @Override
        public void onError(int code, String msg, Throwable e) {
            // On error the cover image is shown, sized from half the screen width and height
            // passed through px2dp. The error is reported as a play error after a first frame, or
            // as a start error before one, with the code passed in both positions.
            if (mExpressAd != null && !TextUtils.isEmpty(mExpressAd.getCoverUrl())) {
                mImgCover.setVisibility(View.VISIBLE);
                Picasso.with(InnerManager.getContext())
                        .load(mExpressAd.getCoverUrl())
                        .centerCrop()
                        .resize(UIUtil.px2dp(UIUtil.getScreenWidth(InnerManager.getContext()) / 2.0f),
                                UIUtil.px2dp(UIUtil.getScreenHeight(InnerManager.getContext()) / 2.0f))
                        .into(mImgCover);
            }
            if (mExpressAd != null && mExpressAd.getCustomVideo() != null) {
                if (mHasFirstFrame) {
                    mExpressAd.getCustomVideo().reportVideoError(mMaxPassTime, code, code);
                } else {
                    mExpressAd.getCustomVideo().reportVideoStartError(code, code);
                }
                AdLog.getInstance().sendAdPlayFail(mAdKey, null, false, getPlayerType(mExpressAd));
            }
            if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() != null) {
                mClickDrawListener.getRedStatusListener().onADVideoError();
            }
            IDPAdListener listener = (mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD) ? LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
            if (listener != null) {
                listener.onDPAdPlayPause(null);
            }
        }

        @Override
        public void onCompletion() {
            // The cards are hidden only when the end cover is enabled. mMaxPassTime becomes the
            // full duration, so later reports count the whole video as watched.
            mHasPaused = false;
            showAdOverLayout();
            if (SettingData.getInstance().isAdCoverShow()) {
                hideAdCardLayout();
            }
            if (mExpressAd != null) {
                mMaxPassTime = mExpressAd.getVideoDuration();
                if (mExpressAd.getCustomVideo() != null) {
                    // 上报视频数据
                    mExpressAd.getCustomVideo().reportVideoFinish();
                    onResponseCompletion(mExpressAd.getVideoDuration(), mExpressAd);
                }
            }
            if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() != null) {
                mClickDrawListener.getRedStatusListener().onADVideoComplete();
            }
            IDPAdListener listener = (mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD) ? LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
            if (listener != null) {
                listener.onDPAdPlayComplete(null);
            }
        }

        @Override
        public void onInfo(int what, int extra) {
            // -42 上报暂停，-41 上报继续播放
            if (what == -42 && !mIsPlayFinished) {
                if (mExpressAd != null && mExpressAd.getCustomVideo() != null) {
                    mExpressAd.getCustomVideo().reportVideoPause(mMaxPassTime);
                    //广告暂停时上报
                    onResponsePause(mTTPlayerCurrentPlayPosition, mExpressAd.getVideoDuration(), mExpressAd);
                }
                mHasPaused = true;
                if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() != null) {
                    mClickDrawListener.getRedStatusListener().onADVideoPause();
                }
                IDPAdListener listener = (mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD) ? LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
                if (listener != null) {
                    listener.onDPAdPlayPause(null);
                }
            } else if (what == -41 && mHasPaused && !mHasStopped) {
                if (mExpressAd != null && mExpressAd.getCustomVideo() != null) {
                    mExpressAd.getCustomVideo().reportVideoContinue(mMaxPassTime);
                    //视频继续播放时上报
                    onResponseContinue(mExpressAd);
                    mHasPaused = false;
                }
                if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() != null) {
                    mClickDrawListener.getRedStatusListener().onADVideoContinue();
                }
                IDPAdListener listener = (mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD) ? LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
                if (listener != null) {
                    listener.onDPAdPlayContinue(null);
                }
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }

        // Each position update drives both overlays and records the latest position. mMaxPassTime
        // only grows, so 4000 followed by a seek back to 2000 keeps it at 4000.
        @Override
        public void onDurationChange(long currentPosition) {
            if (mExpressAd != null) {
                switchAdCard(currentPosition, mExpressAd.getVideoDuration());
                switchShakeView(currentPosition, mExpressAd.getVideoDuration());
            }
            if (mMaxPassTime < currentPosition) {
                mMaxPassTime = currentPosition;
            }
            mTTPlayerCurrentPlayPosition = currentPosition;
        }
    };

    /**
     * On the in-app path, a prepared video that did not finish is reported as broken off before
     * the player is released. The ad is then destroyed and nulled, so the next fillAd takes a new
     * ad from AdManager.
     */
    @Override
    protected void destroy() {
        AudioUtils.getInstance().removeFocusChangeListener(this);
        mHasPaused = false;
        mPlayCount = 0;
        if (mFrameLayout != null) {
            mFrameLayout.removeAllViews();
        }
        mHandler.destroy();
        DPBus.getInstance().removeListener(mBusListener);
        if (mImgCover != null) {
            mImgCover.setVisibility(View.GONE);
        }
        if (mAdOverLayout != null) {
            mAdOverLayout.setVisibility(View.GONE);
        }
        hideAdCardLayout();
        hideShakeLayout();
        if (mIsVideoPrepared && !mIsPlayFinished && isSupportTTSdkPlay(mExpressAd)) {
            if (mExpressAd != null && mExpressAd.getCustomVideo() != null) {
                mExpressAd.getCustomVideo().reportVideoBreak(mMaxPassTime);
            }
        }
        if (mPlayerView != null) {
            mPlayerView.setVideoListener(null);
            mPlayerView.release();
        }
        if (mExpressAd != null) {
            mExpressAd.destroy();
            mExpressAd = null;
        }
        if (mAdCommLayout != null) {
            mAdCommLayout.release();
        }
    }

    /**
     * Focus gain restarts the video only while the holder is resumed, which also covers a
     * transient loss earlier.
     */
    @Override
    public void gain() {
        if (!mPlayerView.isPlaying() && mResumed) {
            mImgPlay.clearAnimation();
            mImgPlay.setVisibility(View.GONE);
            mPlayerView.start();
        }
    }

    /**
     * Permanent loss pauses the video and shows the animated play icon; a transient loss pauses it
     * without the icon, and a loss that allows ducking changes nothing.
     */
    @Override
    public void loss() {
        if (mPlayerView.isPlaying()) {
            mImgPlay.setVisibility(View.VISIBLE);
            mImgPlay.startAnimation(getImgPlayAnimation());
            mPlayerView.pause();
        }
    }

    @Override
    public void lossTransient() {
        if (mPlayerView.isPlaying()) {
            mPlayerView.pause();
        }
    }

    @Override
    public void lossTransientCanDuck() {
    }


    /**
     * When the comment panel opens or closes for this item's position, the video frame is hidden
     * with INVISIBLE, which keeps its layout space, or shown again; any error is ignored.
     */
    private IBusListener mBusListener = new IBusListener() {
        @Override
        public void onBusEvent(BusEvent event) {
            try {
                if (event instanceof BECommentOpen) {
                    int pos = ((BECommentOpen) event).getPosition();
                    boolean isOpen = ((BECommentOpen) event).isOpen();
                    if (mPosition == pos) {
                        mFrameLayout.setVisibility(isOpen ? View.INVISIBLE : View.VISIBLE);
                    }
                }
            } catch (Throwable e) {
                // ignore
            }
        }
    };
}
