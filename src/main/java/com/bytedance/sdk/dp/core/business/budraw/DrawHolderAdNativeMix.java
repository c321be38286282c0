/*
 * Binds one feed item to a mixed native ad in a vertical draw list. On bind it loads the ad
 * through AdManager, then fills the small card, big card, end card, shake widget and compliance
 * panel. It plays the video in the holder's own DPPlayerView when isSupportTTSdkPlay passes, or
 * otherwise hosts the ad's own view inside mFrameLayout. Progress from either player drives
 * switchAdCard and switchShakeView, which reveal UI in stages against thresholds read from
 * SettingData. Holder lifecycle and audio-focus callbacks start, pause and tear down playback,
 * while shared boolean flags, reset on bind, replay and stop, decide which play, pause, continue
 * and complete events reach AdLog and the ad listeners.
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
import com.bytedance.sdk.dp.core.business.ad.LoaderAbs;
import com.bytedance.sdk.dp.core.business.ad.LoaderModel;
import com.bytedance.sdk.dp.core.business.view.DPCircleImage;
import com.bytedance.sdk.dp.core.business.view.DPDrawAdCommLayout;
import com.bytedance.sdk.dp.core.settings.SettingData;
import com.bytedance.sdk.dp.core.util.AdVideoCallbackUtil;
import com.bytedance.sdk.dp.core.vod.DPPlayerView;
import com.bytedance.sdk.dp.core.vod.IVideoListener;
import com.bytedance.sdk.dp.model.Feed;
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
 * Implements audio focus callbacks so gain, loss and lossTransient can pause or resume the own
 * player while the holder is registered in onHolderShow.
 */
public class DrawHolderAdNativeMix extends HolderBase<Feed> implements AudioUtils.IAudioFocusChangeListener {
    private static final String TAG = "DrawHolderAdNativeMix";
    /**
     * Value of mAdCardStyle that selects the single "learn more" button (mV2SmallCardBtn) instead
     * of the small card button plus its layout.
     */
    private static final int AD_CARD_V2_STYLE = 1;
    private static final int MSG_AD_OVER_NEXT = 21;
    private static final int MSG_AD_OVER_RETRY = 20;
    private ImageView mImgPlay;
    private FrameLayout mFrameLayout;
    private DPCircleImage mImgAvatar;
    private View mAdView;
    private View mItemView;
    /**
     * Set by removeAdViews when the holder stops and put back by addAdViews when it is shown
     * again.
     */
    private View mAdEmptyView; // 仅适用于带 EmptyView 的特殊情况
    private ViewGroup mAdEmptyParent; // 仅适用于带 EmptyView 的特殊情况
    private DPDrawAdCommLayout mAdCommLayout;
    private RelativeLayout mAdControlLayout;
    private ViewGroup mSmallCardLayout;
    private ViewGroup mBigCardLayout;
    private LinearLayout mV2SmallCardBtn;
    private Button mSmallCardBtn;
    private RelativeLayout mSmallCardBtnLayout;
    private LinearLayout mSmallCardSourceLayout;
    private Button mBigCardBtn;
    private ImageView mImgCover;
    private FrameLayout mAdOverLayout;
    private Button mAdOverBtn;
    private ImageView mAdOverIcon;
    private TextView mAdOverTitle;
    private TextView mAdOverDesc;
    private ViewGroup mShakeViewGroup;
    private ImageView mShakeShakeIcon;
    private RelativeLayout mShakeBtnLayout;
    /**
     * The loaded ad, which stays null until onAdLoadSuccess and is destroyed and cleared in
     * destroy; loadAd reuses it when set, so a rebind does not request a new ad.
     */
    private IDPAd mExpressAd;

    private boolean mIsDestroy;
    /**
     * Last position reported by onDurationChange; stop and the pause branch of onInfo pass it as
     * the current time in pause callbacks.
     */
    private long mTTPlayerCurrentPlayPosition;
    private boolean mHasPaused; // 自定义渲染、上报参数
    private boolean mHasStopped; // 自定义渲染、上报参数
    private boolean mHasFirstFrame;
    /**
     * Furthest position reached, used for the custom video pause, continue, error and break
     * reports; onDurationChange only raises it and onCompletion sets it to the full duration.
     */
    private long mMaxPassTime; // 自定义渲染、上报参数
    private ConstraintLayout mShakeLayout;

    private DrawAdapter2.OnClickDrawListener mClickDrawListener;
    private DPWidgetDrawParams mWidgetDrawParams;
    private int mAdCardStyle = 0; // 尾部组件样式 0:旧版本，1:尾部组件新版本
    /**
     * The defaults of these thresholds are overwritten by loadAdCardSettings on every fill. If
     * mAdLearnMoreShow is 0, the button appears as soon as progress starts and is shown without
     * the fade-in (see switchAdCard).
     */
    private long mAdLearnMoreShow = 0; // 点击了解更多按钮出现时间阈值 ms
    private long mAdLearnMoreHighlight = 7000; // 点击了解更多按钮高亮时间阈值 ms
    private long mAdLargeCardShow = 12000;  // 卡片出现时间阈值（大卡片）ms
    private long mAdMiniCardShow = 5000; // 卡片出现时间阈值（小卡片） ms
    private long mAdMiniCardHighlight = 7000; // 卡片高亮时间阈值（小卡片） ms
    private long mAdDurationLimit = 14000; // 卡片消失最小时长阈值
    private boolean mAdShakeCoverShow = false; // 摇一摇组件是否显示
    private long mAdShakeCoverAppear = 3000; // ms，摇一摇组件出现时间阈值
    private long mAdShakeCoverDisappear = 5000; // ms，摇一摇组件消失时间阈值
    private int mAdShakeAccelerationThreshold = 16; // 摇一摇灵敏度
    private boolean mAdFullScreenClick = false; // 控制点击视频区域行为，true：区域不拦截点击事件，用户点全屏可点击；false：拦截
    /**
     * One-shot guards for the card stages in switchAdCard, so each stage is applied once per play
     * even though progress callbacks arrive many times; resetAdCardState clears them.
     */
    private boolean mBigCardShowed;
    private boolean mSmallBtnShowed;
    private boolean mSmallBtnLayoutShowed;
    private boolean mResumed = false;
    private boolean mIsPlayFinished;
    /**
     * Unlike mIsShakeViewShowing, resetShakeState does not clear this flag, so the shake widget
     * appears at most once until bindHolder or the ad-SDK branch of onHolderStop resets it.
     */
    private boolean mShakeViewShowed = false;
    private boolean mIsShakeViewShowing = false;
    /**
     * Set just before onShake performs a simulated click, so sendAdClickAreaLog skips the generic
     * click log for it once and clears the flag.
     */
    private boolean mIsShake2PerformClick = false;

    private boolean mHasCoupon; // 是否带优惠券
    private boolean mIsSoftAd;  // 是否是清单模式
    private int mPromotionType;  // 推广类型
    /**
     * Built only when the promotion type is 2; switchAdCard then hands all card staging to it, and
     * fillAd resets its view before a refill.
     */
    private ExpressSwitcher mExpressSwitcher;

    // 广告播放控制相关
    private DPPlayerView mPlayerView;
    private Animation mImgPlayAnimation;
    private Feed mFeed;
    private boolean mIsPlaying;
    private int mPlayCount;
    private volatile boolean mIsVideoPrepared;
    private volatile boolean mIsPauseByHome;
    private ShakeUtils.OnShakeListener mShakeListener;
    private ValueAnimator mShakeAnimator;
    private int mPosition;
    /**
     * While true, switchAdCard never shows the big card; only a replay through the end card clears
     * it, besides bind.
     */
    private boolean mIsClosed; // 大卡片是否被关闭
    private int mFrom;
    private AdKey mAdKey;
    private boolean mIsAutoNext; // 是否自动滑动到下一个视频
    private boolean mIsSlideLog; // 是否已经上报滑走埋点

    /**
     * The source code selects the bottom offset and the grid or draw ad listener, the key selects
     * the per-key listener and logs, and the listener reports the current position and list
     * events.
     */
    DrawHolderAdNativeMix(int from, AdKey adKey, DrawAdapter2.OnClickDrawListener listener, DPWidgetDrawParams params) {
        mFrom = from;
        mAdKey = adKey;
        mClickDrawListener = listener;
        mWidgetDrawParams = params;
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_item_draw_video_ad_native;
    }

    /**
     * Looks up the fixed child views once per item view and clears per-play state; the card,
     * end-card and shake child views are looked up later, during fill.
     */
    @Override
    protected void createHolder(Feed data, int position, View item) {
        mItemView = item;
        mFeed = data;
        mPosition = position;
        mIsDestroy = false;
        mPlayCount = 0;
        mMaxPassTime = 0;
        mIsPlaying = false;
        mIsVideoPrepared = false;
        mIsAutoNext = false;
        mIsSlideLog = false;
        mImgPlay = item.findViewById(R.id.ttdp_draw_item_video_ad_play);
        mImgCover = item.findViewById(R.id.ttdp_draw_item_video_ad_cover);
        mPlayerView = item.findViewById(R.id.ttdp_draw_item_ad_player);
        mFrameLayout = item.findViewById(R.id.ttdp_draw_item_ad_frame);
        mAdCommLayout = item.findViewById(R.id.ttdp_draw_item_ad_comm_layout);
        mAdControlLayout = item.findViewById(R.id.ttdp_draw_item_ad_control_layout);
        mSmallCardLayout = item.findViewById(R.id.ttdp_draw_item_video_ad_small_card_layout);
        mBigCardLayout = item.findViewById(R.id.ttdp_draw_item_video_ad_big_card_layout);
        mAdOverLayout = item.findViewById(R.id.ttdp_draw_item_video_ad_over_layout);
        mShakeViewGroup = item.findViewById(R.id.ttdp_draw_item_video_ad_shake_layout);
    }

    /**
     * When hasFeed is true the reused player view is reset before new data is bound. Play and
     * shake state is cleared before loadAd, because fillAd and the playback callbacks it sets up
     * read these flags. The bottom offset of the comm layout is refreshed first, because fillAd
     * lays out other panels relative to it.
     */
    @Override
    protected void bindHolder(boolean hasFeed, Feed feed, int position, View item) {
        if (hasFeed) {
            mPlayerView.reset();
        }
        mFeed = feed;
        mPosition = position;
        mIsDestroy = false;
        mPlayCount = 0;
        mMaxPassTime = 0;
        mIsPlaying = false;
        mIsVideoPrepared = false;
        mIsClosed = false;
        mIsAutoNext = false;
        mIsSlideLog = false;
        mShakeViewShowed = false;
        resetShakeState();
        resetAdCardState();
        // 更新广告底部边距
        mAdCommLayout.refreshUI(DPDrawFragment.getBottomOffset(mFrom, mWidgetDrawParams.mBottomOffset));
        mAdCommLayout.setClickDrawListener(mClickDrawListener);
        mAdFullScreenClick = SettingData.getInstance().isAdFullScreenClick();
        loadAd(position);
    }

    @Override
    public void showDislikeDialog(Activity activity, IDPAd.DislikeInteractionCallback dislikeInteractionCallback) {
        if (mExpressAd != null) {
            mExpressAd.showDislikeDialog(activity, dislikeInteractionCallback);
        }
    }

    /**
     * Converts the configured offset from dp to px, clamps negatives to 0 and caps it at half the
     * screen height. Example: 60 dp at density 3 gives 180 px; a 1920 px screen caps at 960, so
     * the margin stays 180. An offset of 400 dp (1200 px) would be cut to 960.
     */
    private void setBottomOffset() {
        int bottomOffset = UIUtil.dp2px(DPDrawFragment.getBottomOffset(mFrom, mWidgetDrawParams.mBottomOffset));
        if (bottomOffset < 0) {
            bottomOffset = 0;
        }
        int screenHeightHalf = UIUtil.getScreenHeight(InnerManager.getContext()) / 2;
        bottomOffset = Math.min(bottomOffset, screenHeightHalf);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mAdControlLayout.getLayoutParams();
        layoutParams.bottomMargin = bottomOffset;
        mAdControlLayout.setLayoutParams(layoutParams);
    }

    /**
     * Requests an ad only when none is held yet; otherwise it refills the views from the existing
     * one.
     */
    private void loadAd(int position) {
        if (mExpressAd == null) {
            LoaderModel model = LoaderModel.build().adm(mFeed.getAdMeta()).feed(mFeed);
            AdManager.inst().getMixAd(mAdKey, model, new LoaderAbs.Callback() {
                @Override
                public void onAdLoadSuccess(List<IDPAd> ads) {
                    // A result that arrives after destroy is dropped, and an empty or null list
                    // leaves the holder without an ad. Only the first ad of a non-empty list is
                    // used.
                    if (mIsDestroy) return;
                    if (ads == null || ads.isEmpty()) return;
                    mExpressAd = ads.get(0);
                    // Extra info drives the layout choice in fillAd: a soft-ad flag, a promotion
                    // type and the presence of a coupon. Keys that are absent leave the matching
                    // fields unchanged. The casts assume a Boolean and an Integer value under
                    // those keys.
                    Map<String, Object> extraObject = mExpressAd.getMediaExtraInfo();
                    if (extraObject != null) {
                        if (extraObject.get("open_ad_live_sign") != null) {
                            mIsSoftAd = (boolean) extraObject.get("open_ad_live_sign");
                        }
                        if (extraObject.get("open_ad_pro_type") != null) {
                            mPromotionType = (int) extraObject.get("open_ad_pro_type");
                        }
                        if (extraObject.get("open_ad_coupon") != null) {
                            mHasCoupon = true;
                        }
                    }
                    fillAd(position);
                }

                @Override
                public void onAdLoadError(int code, String message) {

                }
            });
        } else {
            fillAd(position);
        }
    }

    /**
     * Loads the ad icon, resized to 30 dp square, into the comm layout's avatar with the default
     * head placeholder, then into the music image as well.
     */
    private void initAdCommLayout(IDPAd ad) {
        mImgAvatar = mAdCommLayout.getAvatarView();
        if (mImgAvatar != null) {
            Picasso.with(InnerManager.getContext()).load(ad.getIcon()).placeholder(R.drawable.ttdp_head)
                    .centerCrop().resize(UIUtil.dp2px(30), UIUtil.dp2px(30)).into(mImgAvatar);
        }
        setMusicImgView(ad);
    }

    /**
     * Settings are loaded before any layout is initialised, because the card, shake and click-list
     * code reads mAdCardStyle and the shake timings. Playback starts before the card branch, so a
     * promotion type of 2 uses the ExpressSwitcher views. Any other type uses the native small
     * card, big card and end card views.
     */
    private void fillAd(int position) {
        setBottomOffset();
        loadAdCardSettings();
        loadShakeViewSettings();
        if (mExpressSwitcher != null) {
            mExpressSwitcher.resetView();
        }
        initAdCommLayout(mExpressAd);
        initAdOverLayout(mExpressAd, position);
        initShakeLayout(mExpressAd);
        initComplianceLayout(mExpressAd);
        playAd(false, mExpressAd, position);
        if (mPromotionType == 2) {
            // The express style comes from settings, except that a coupon ad that is not soft
            // always uses style 3. Example: adExpress 1, mIsSoftAd false and mHasCoupon true give
            // showAdType 3.
            int adExpress = SettingData.getInstance().getDrawAdExpress();
            int adCardExpress = SettingData.getInstance().getDrawAdCardExpress();
            int showAdType = adExpress;
            // 不带清单且带优惠券时使用样式 3
            if (!mIsSoftAd && mHasCoupon) {
                showAdType = 3;
            }
            mExpressSwitcher = new ExpressSwitcherFactory(showAdType, mItemView, mExpressAd).create();
            mExpressSwitcher.setAdCardExpress(adCardExpress);
            mExpressSwitcher.setAdLogoVisible(!mIsSoftAd);
            mExpressSwitcher.switchView();
            setAdCreativeListener(mExpressAd, mExpressSwitcher.getClickViewList(), mExpressSwitcher.getCreativeViewList());
            mAdCommLayout.startAvatarAnimation();
            mAdCommLayout.setMarqueeVisible(mPromotionType != 2);
        } else {
            initSmallCardBtnLayout(mExpressAd);
            initSmallCardSourceLayout(mExpressAd);
            initBigCardLayout(mExpressAd);
            // The click list holds whole areas and the creative list holds buttons and end-card
            // parts. sendAdClickAreaLog later tells them apart by view identity. The player frame
            // joins the click list only when full-screen click is enabled, which matches the early
            // return in the frame's own click handler.
            List<View> clickVies = new ArrayList<>();
            if (mAdFullScreenClick) {
                clickVies.add(mFrameLayout);  // 支持全屏点击
            }
            clickVies.add(mSmallCardLayout);
            clickVies.add(mBigCardLayout);
            clickVies.add(mShakeBtnLayout);
            List<View> creativeViews = new ArrayList<>();
            // Only the button variant of the active style is registered, so the hidden variant
            // does not count as a creative view.
            View smallBtnView = mAdCardStyle == AD_CARD_V2_STYLE ? mV2SmallCardBtn : mSmallCardBtn;
            creativeViews.add(smallBtnView);
            creativeViews.add(mBigCardBtn);
            creativeViews.add(mAdOverBtn);
            creativeViews.add(mAdOverIcon);
            creativeViews.add(mAdOverTitle);
            creativeViews.add(mAdOverDesc);
            creativeViews.add(mSmallCardSourceLayout);
            creativeViews.add(mSmallCardBtnLayout);
            setAdCreativeListener(mExpressAd, clickVies, creativeViews);
        }
    }

    private LinearLayout mAdComplianceInfoLayout;

    /**
     * With compliance info present, the panel is shown and the comm layout is lifted by an extra
     * 44. Without it, the panel is hidden and the extra is 0. The function link and its divider
     * appear only when the function URL is non-empty.
     */
    private void initComplianceLayout(IDPAd ad) {
        mAdComplianceInfoLayout = (LinearLayout) findById(R.id.ttdp_compliance_info_layout);
        AdComplianceInfo adComplianceInfo = ad.getAdComplianceInfo();
        if (adComplianceInfo != null) {
            mAdComplianceInfoLayout.setVisibility(View.VISIBLE);
            mAdCommLayout.setBottomOffset(DPDrawFragment.getBottomOffset(mFrom, mWidgetDrawParams.mBottomOffset), 44);
            TextView tvDevelopName = mAdComplianceInfoLayout.findViewById(R.id.ttdp_compliance_develop_name_tv);
            tvDevelopName.setText(adComplianceInfo.developerName);
            TextView tvAppVersion = mAdComplianceInfoLayout.findViewById(R.id.ttdp_compliance_app_version_tv);
            tvAppVersion.setText("版本：" + adComplianceInfo.appVersion);

            TextView tvFunction = mAdComplianceInfoLayout.findViewById(R.id.ttdp_compliance_function_tv);
            View functionDivider = mAdComplianceInfoLayout.findViewById(R.id.ttdp_compliance_function_divider);
            if (!TextUtils.isEmpty(adComplianceInfo.functionDescUrl)) {
                tvFunction.setVisibility(View.VISIBLE);
                functionDivider.setVisibility(View.VISIBLE);

                tvFunction.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DPBrowserActivity.go(adComplianceInfo.functionDescUrl);
                    }
                });
            } else {
                tvFunction.setVisibility(View.GONE);
                functionDivider.setVisibility(View.GONE);
            }

            TextView tvPermission = mAdComplianceInfoLayout.findViewById(R.id.ttdp_compliance_permission_tv);
            // The permission link opens the URL when one is given. Otherwise it shows a dialog
            // built from the permissions map.
            tvPermission.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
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
     * A per-feed value overrides the global setting. When the shake widget is off, the timing
     * fields keep their previous values, but switchShakeView ignores them because it checks
     * mAdShakeCoverShow first.
     */
    private void loadShakeViewSettings() {
        mAdShakeCoverShow = mFeed.getAdShakeCoverShow() != null
                ? mFeed.getAdShakeCoverShow() : SettingData.getInstance().isAdShakeCoverShow();
        if (mAdShakeCoverShow) {
            mAdShakeCoverAppear = SettingData.getInstance().getAdShakeCoverAppear();
            mAdShakeCoverDisappear = SettingData.getInstance().getAdShakeCoverDisappear();
            mAdShakeAccelerationThreshold = SettingData.getInstance().getAdShakeAccelerationThreshold();
        }
    }

    /**
     * Only the show and highlight thresholds of the active card style are refreshed; the other
     * style keeps its earlier values. The big-card time and the duration limit are always
     * reloaded.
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
     * The own player is used only when all four checks pass in order: the ad is present, it has a
     * custom video, the video URL is non-empty, and the setting allows it. The first failing check
     * is logged. The result decides the player path, the stop and destroy reporting, and the
     * player type in logs.
     */
    private boolean isSupportTTSdkPlay(IDPAd ad) {
        if (ad == null) {
            LG.d(TAG, "mix ad not support tt sdk player, ad is null");
            return false;
        } else if (ad.getCustomVideo() == null) {
            LG.d(TAG, "mix ad not support tt sdk player, custom video is null");
            return false;
        } else if (TextUtils.isEmpty(ad.getCustomVideo().getVideoUrl())) {
            LG.d(TAG, "mix ad not support tt sdk player, custom video url is null");
            return false;
        } else if (!SettingData.getInstance().isAdTTPlayer()) {
            LG.d(TAG, "mix ad not support tt sdk player, setting is ad sdk player");
            return false;
        }
        LG.d(TAG, "mix ad support tt sdk player");
        return true;
    }

    /**
     * On the own-player path, a retry re-initialises the player before the URL is set again.
     * Playback starts here only when this holder is the current list position and the page is
     * resumed; otherwise onHolderShow or resume starts it later. Any other ad goes to the ad-SDK
     * player.
     */
    private void playAd(boolean isRetry, IDPAd ad, int position) {
        if (ad == null) {
            return;
        }
        if (isSupportTTSdkPlay(ad)) {
            mPlayerView.setVisibility(View.VISIBLE);
            if (isRetry) {
                mPlayerView.retryByInit();
                mPlayerView.setLooping(false);
            }
            initTTSdkPlayer(ad);
            if (mClickDrawListener.getCurrentPosition() == position && mResumed) {
                // 进入页面就在播放广告，需立即播放
                start();
            }
        } else {
            initAdSdkPlayer(ad, position);
        }
    }

    /**
     * Registers the comment-panel bus listener and the ad's video callbacks, then replaces
     * whatever the frame held with the ad's own view. onHolderShow calls this again after playback
     * finishes, which clears and refills the frame.
     */
    private void initAdSdkPlayer(IDPAd ad, int position) {
        if (ad == null) {
            return;
        }
        DPBus.getInstance().addListener(mBusListener);
        setVideoListener(ad, position);
        mAdView = ad.getAdView();
        if (mAdView != null) {
            mFrameLayout.removeAllViews();
            mFrameLayout.addView(mAdView);
        }
    }

    private void initTTSdkPlayer(IDPAd ad) {
        if (ad == null) {
            return;
        }
        // Taps are ignored until the player reports prepared. After playback finishes and the
        // player is idle, a tap acts as an end-card tap, which replays the ad. If full-screen
        // click is on, the tap is left to the registered ad click handling. Otherwise it toggles
        // play and pause, and the play icon and comm-layout animation follow the new state.
        mFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsVideoPrepared) {
                    return;
                }
                if (mIsPlayFinished && !mPlayerView.isPlaying()) {
                    if (mAdOverLayout != null) {
                        mAdOverLayout.performClick();
                        return;
                    }
                } else {
                    // 如果页面支持全屏可点击，就不让它响应事件
                    if (mAdFullScreenClick) {
                        return;
                    }
                    mPlayerView.toggle();
                }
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
        mPlayerView.setVideoListener(mVideoListener);
        mPlayerView.setLooping(false);
        mPlayerView.setUrl(ad.getCustomVideo().getVideoUrl(), "");
    }

    /**
     * Restarts the comm layout animation and reloads the music image from the current ad.
     */
    private void startAdCommLayout() {
        mAdCommLayout.start();
        if (mExpressAd != null) {
            setMusicImgView(mExpressAd);
        }
    }

    private void setMusicImgView(IDPAd ad) {
        if (mAdCommLayout.getMusicImgView() != null) {
            Picasso.with(InnerManager.getContext()).load(ad.getIcon()).placeholder(R.drawable.ttdp_music_avatar_default)
                    .centerCrop().resize(UIUtil.dp2px(30), UIUtil.dp2px(30)).into(mAdCommLayout.getMusicImgView());
        }
    }

    /**
     * Clears the finished flag and hides the play icon and end card before starting, so a restart
     * after completion looks like a fresh play. The card layout is reset to its first stage from
     * the current ad.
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
     * Stops the player and the end-card handler. mHasStopped blocks continue reports in onInfo
     * until the next first frame clears it. On the own-player path, card and shake state are
     * reset. A pause is reported only if one has not been reported already and the video has not
     * finished, and mHasPaused is then set so a second stop does not report it again.
     */
    public void stop() {
        mIsPlaying = false;
        mHasStopped = true;
        mHasFirstFrame = false;
        mPlayerView.stop();
        mHandler.stop();
        mImgPlay.clearAnimation();
        if (mV2SmallCardBtn != null && mBigCardLayout != null) {
            if (mAdCardStyle == AD_CARD_V2_STYLE) {
                mV2SmallCardBtn.clearAnimation();
            } else {
                mSmallCardBtn.clearAnimation();
                mSmallCardBtnLayout.clearAnimation();
            }
            mBigCardLayout.clearAnimation();
        }
        mAdOverLayout.setVisibility(View.GONE);
        if (isSupportTTSdkPlay(mExpressAd)) {
            resetAdCardState();
            hideAdCardLayout();
            resetShakeState();
            hideShakeLayout();
            if (mExpressAd != null && mExpressAd.getCustomVideo() != null) {
                if (!mHasPaused && !mIsPlayFinished) {
                    mExpressAd.getCustomVideo().reportVideoPause(mMaxPassTime);
                    onResponsePause(mTTPlayerCurrentPlayPosition, mExpressAd.getVideoDuration(), mExpressAd);
                }
            }
        }
        if (!mIsPlayFinished) {
            mHasPaused = true;
        }
    }

    /**
     * mIsPauseByHome marks that the pause came from the page, so resume knows to restart playback.
     */
    public void pause() {
        mHandler.pause();
        mIsPlaying = false;
        mIsPauseByHome = true;
        if (mPlayerView != null && mPlayerView.isPlaying()) {
            mPlayerView.pause();
            mImgPlay.clearAnimation();
        }
    }

    /**
     * After a page pause, own-player playback restarts only when the handler has no pending
     * end-card task and the video has not finished. The handler is resumed on the own-player path
     * either way, so a pending end-card countdown carries on.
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
            mHandler.resume();
        }
    }

    /**
     * Fills both small-button variants with the same ad texts, because switchAdCard and the
     * big-card close button pick one by mAdCardStyle at run time.
     */
    private void initSmallCardBtnLayout(IDPAd ad) {
        mV2SmallCardBtn = mSmallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_btn_v2);
        TextView cardBtnV2Tv = mSmallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_btn_text_v2);
        cardBtnV2Tv.setText(ad.getButtonText());
        mSmallCardBtn = mSmallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_btn);
        mSmallCardBtnLayout = mSmallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_btn_layout);
        mSmallCardBtn.setText(ad.getButtonText());
        TextView tvTitle = mSmallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_title);
        tvTitle.setText(ad.getTitleOrAppName());
        TextView tvDesc = mSmallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_desc);
        tvDesc.setText(ad.getDescription());
        ImageView imgIcon = mSmallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_icon);
        Picasso.with(imgIcon.getContext()).load(ad.getIcon()).centerCrop()
                .resize(UIUtil.dp2px(30), UIUtil.dp2px(30)).into(imgIcon);

        mSmallCardSourceLayout = mSmallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_source_layout);
    }

    /**
     * Shows the small card container; its inner button and source views are revealed in stages by
     * resetAdCardLayout and switchAdCard.
     */
    private void initSmallCardSourceLayout(IDPAd ad) {
        TextView tvSource = mSmallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_source);
        tvSource.setText("@" + ad.getTitleOrAppName());
        TextView tvDesc = mSmallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_desc_tv);
        ImageView adLogo = mSmallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_logo);
        tvDesc.setText(ad.getDescription());
        adLogo.setImageBitmap(ad.getAdLogo());
        mSmallCardLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The close icon's touch area is enlarged by 10 dp. Closing the big card sets mIsClosed,
     * brings back the small button of the active style and the source line, and shows the marquee
     * again.
     */
    private void initBigCardLayout(IDPAd ad) {
        mBigCardBtn = mBigCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_btn);
        TextView tvTitle = mBigCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_title);
        tvTitle.setText(ad.getTitleOrAppName());
        TextView tvDesc = mBigCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_desc);
        tvDesc.setText(ad.getDescription());
        ImageView imgIcon = mBigCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_icon);
        ImageView imgClose = mBigCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_close);
        Picasso.with(imgIcon.getContext()).load(ad.getIcon()).centerCrop()
                .resize(UIUtil.dp2px(30), UIUtil.dp2px(30)).into(imgIcon);
        UIUtil.expandViewTouchDelegate(imgClose, UIUtil.dp2px(10));
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * The end-card title uses getTitle, while the cards use getTitleOrAppName. A tap on the end
     * card replays the ad: it logs the replay, clears mIsClosed, hides and resets cards and the
     * shake widget, and calls playAd as a retry. The handler's retry callback reaches the same
     * path through performClick.
     */
    private void initAdOverLayout(IDPAd ad, int position) {
        TextView tvTitle = mAdOverLayout.findViewById(R.id.ttdp_draw_item_video_ad_title);
        tvTitle.setText(ad.getTitle());
        TextView tvDesc = mAdOverLayout.findViewById(R.id.ttdp_draw_item_video_ad_desc);
        tvDesc.setText(ad.getDescription());
        mAdOverBtn = mAdOverLayout.findViewById(R.id.ttdp_draw_item_video_ad_btn);
        mAdOverIcon = mAdOverLayout.findViewById(R.id.ttdp_draw_item_video_ad_icon);
        mAdOverTitle = mAdOverLayout.findViewById(R.id.ttdp_draw_item_video_ad_title);
        mAdOverDesc = mAdOverLayout.findViewById(R.id.ttdp_draw_item_video_ad_desc);
        Picasso.with(mAdOverIcon.getContext()).load(ad.getIcon()).centerCrop()
                .resize(UIUtil.dp2px(30), UIUtil.dp2px(30)).into(mAdOverIcon);
        mAdOverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLog.getInstance().sendEndcardReplay(mAdKey, mFeed);
                mIsClosed = false;
                mAdOverLayout.setVisibility(View.GONE);
                hideAdCardLayout();
                resetAdCardState();
                hideShakeLayout();
                resetShakeState();
                resetAdCardLayout(ad);
                playAd(true, ad, position);
            }
        });

        mAdOverBtn.setText(ad.getButtonText());
    }

    /**
     * Keeps the shake icon, button area and inner layout for later animation, and shows the outer
     * group; the inner layout stays hidden until switchShakeView fades it in.
     */
    private void initShakeLayout(IDPAd ad) {
        TextView tvShakeText = mShakeViewGroup.findViewById(R.id.ttdp_shake_icon_text);
        tvShakeText.setText(ad.getButtonText());
        mShakeShakeIcon = mShakeViewGroup.findViewById(R.id.ttdp_shake_shake_icon);
        mShakeBtnLayout = mShakeViewGroup.findViewById(R.id.ttdp_background_shake_view);
        mShakeLayout = mShakeViewGroup.findViewById(R.id.ttdp_draw_video_ad_shake_layout);
        mShakeViewGroup.setVisibility(View.VISIBLE);
    }

    /**
     * The end card is shown only when the cover setting is on and its show time is positive. Play
     * mode 0 only marks playback finished, mode 1 schedules the handler and keeps it unfinished,
     * and mode 2 does both. Example: with cover off, the time becomes 0 and the card stays hidden,
     * yet mode 1 still starts the handler with time 0.
     */
    private void showAdOverLayout() {
        if (mAdOverLayout == null) {
            return;
        }
        // 广告播放结束信息
        boolean adCoverShow = SettingData.getInstance().isAdCoverShow();
        int adCoverPlayMode = SettingData.getInstance().getAdCoverPlayMode();
        int adCoverShowTime = adCoverShow ? SettingData.getInstance().getAdCoverShowTime() : 0;
        boolean displayAdCover = adCoverShow && adCoverShowTime > 0;
        mAdOverLayout.setVisibility(displayAdCover ? View.VISIBLE : View.GONE);
        if (displayAdCover) {
            AdLog.getInstance().sendEndcardShow(mAdKey, mFeed);
        }
        if (adCoverPlayMode == 0) {
            mIsPlayFinished = true;
        } else if (adCoverPlayMode == 1) {
            mIsPlayFinished = false;
            mHandler.start(mAdOverHandlerCallback, adCoverPlayMode, adCoverShowTime);
        } else if (adCoverPlayMode == 2) {
            mIsPlayFinished = true;
            mHandler.start(mAdOverHandlerCallback, adCoverPlayMode, adCoverShowTime);
        }
    }

    /**
     * Resets the card layout from the ad before registering, and adds the avatar as a creative
     * view when the home page is enabled. Both click callbacks log the area and log an end-card
     * button event if the end card is on screen. They then notify the per-key listener and hide
     * the shake widget.
     */
    private void setAdCreativeListener(IDPAd ad, List<View> clickViews, List<View> creativeViews) {
        if (ad == null) {
            return;
        }
        resetAdCardLayout(ad);
        if (mImgAvatar != null && SettingData.getInstance().isEnableHomePage()) {
            creativeViews.add(mImgAvatar);
        }
        ad.registerViewForInteraction(mFrameLayout, clickViews, creativeViews, new IDPAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, IDPAd interactionAd) {
                sendAdClickAreaLog(view, ad);
                if (mAdOverLayout != null) {
                    if (mAdOverLayout.isShown()) {
                        AdLog.getInstance().sendEndcardBtn(mAdKey, mFeed);
                    }
                }
                IDPAdListener listener = getAdListener();
                if (listener != null) listener.onDPAdClicked(getResponseMap());
                hideShakeLayout();
            }

            @Override
            public void onAdCreativeClick(View view, IDPAd interactionAd) {
                sendAdClickAreaLog(view, ad);
                if (mAdOverLayout != null) {
                    if (mAdOverLayout.isShown()) {
                        AdLog.getInstance().sendEndcardBtn(mAdKey, mFeed);
                    }
                }
                IDPAdListener listener = getAdListener();
                if (listener != null) listener.onDPAdClicked(getResponseMap());
                // A direct creative click on the shake button is logged as a non-shake trigger;
                // the onShake path logs its own event with true.
                if (view == mShakeBtnLayout) {
                    AdLog.getInstance().sendShake(mAdKey, ad.getFeed(), false);
                }
                hideShakeLayout();
            }

            @Override
            public void onAdShow(IDPAd interactionAd) {
                AdLog.getInstance().sendAdShow(mAdKey, mFeed.getReqId(), true, getPlayerType(ad));
                IDPAdListener listener = getAdListener();
                if (listener != null) listener.onDPAdShow(getResponseMap());
            }
        });
    }

    /**
     * Matches the clicked view by identity, so the first matching branch wins. A click on any
     * other view, including the small card container, falls to the last branch. The simulated
     * click from onShake lands there too and is skipped once through mIsShake2PerformClick.
     */
    private void sendAdClickAreaLog(View view, IDPAd ad) {
        if (view == mImgAvatar) {
            AdLog.getInstance().sendAdClick(mAdKey, null, false, getPlayerType(ad), "avatar");
        } else if (view == mSmallCardSourceLayout) {
            AdLog.getInstance().sendAdClick(mAdKey, null, false, getPlayerType(ad), "card_source");
        } else if (view == mShakeBtnLayout) {
            AdLog.getInstance().sendAdClick(mAdKey, null, false, getPlayerType(ad), "shake_view");
        }  else if (view == mBigCardLayout || view == mBigCardBtn) {
            AdLog.getInstance().sendAdClick(mAdKey, null, false, getPlayerType(ad), "large_card");
        } else if (view == mSmallCardBtnLayout || view == mSmallCardBtn) {
            AdLog.getInstance().sendAdClick(mAdKey, null, false, getPlayerType(ad), "mini_card");
        } else if (view == mV2SmallCardBtn) {
            AdLog.getInstance().sendAdClick(mAdKey, null, false, getPlayerType(ad), "learn_more_button");
        } else if (view == mFrameLayout) {
            AdLog.getInstance().sendAdClick(mAdKey, null, false, getPlayerType(ad), "full_screen");
        } else {
            // 摇一摇触发的模拟点击不在此上报
            if (mIsShake2PerformClick) {
                mIsShake2PerformClick = false;
                return;
            }
            AdLog.getInstance().sendAdClick(mAdKey, null, false, getPlayerType(ad), null);
        }
    }

    /**
     * Player type for logs: 0 means the own player and 1 means the ad SDK's player.
     */
    private int getPlayerType(IDPAd ad) {
        return !isSupportTTSdkPlay(ad) ? 1 : 0;
    }

    /**
     * Callbacks for the ad-SDK player path. Progress drives the same card and shake staging as the
     * own player's onDurationChange. Lifecycle events go to AdLog, the red-status listener, and
     * the grid or draw listener chosen by mFrom, which always gets a null map.
     */
    private void setVideoListener(IDPAd ad, int position) {
        if (ad == null) {
            return;
        }
        ad.setVideoAdListener(new IDPAd.VideoAdListener() {
            @Override
            public void onProgressUpdate(long currentPlayTime, long totalPlayTime) {
                switchAdCard(currentPlayTime, totalPlayTime);
                switchShakeView(currentPlayTime, totalPlayTime);
            }

            @Override
            public void onVideoLoad(IDPAd ad) {

            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                AdLog.getInstance().sendAdPlayFail(mAdKey, mFeed.getReqId(), true, getPlayerType(ad));
                if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() != null) {
                    mClickDrawListener.getRedStatusListener().onADVideoError();
                }
                IDPAdListener listener = mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD ?
                        LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
                if (listener != null)
                    listener.onDPAdPlayPause(null);
            }

            @Override
            public void onVideoAdStartPlay(IDPAd ad) {
                // switchAdCard(0, 0) passes a total of 0, which is below mAdDurationLimit, so the
                // highlighted small button shows at once and mSmallBtnShowed is set. Example: with
                // the 14000 limit, 0 < 14000 takes the short-video branch. The per-key start
                // callback fires only while this holder is the current position.
                mIsStartPlay = true;
                switchAdCard(0, 0);
                switchShakeView(0L, ad.getVideoDuration());
                startAdCommLayout();
                if (mClickDrawListener != null) {
                    if (mClickDrawListener.getCurrentPosition() == position) {
                        onResponseStart(ad.getVideoDuration(), ad);
                    }
                }
                if (mClickDrawListener != null) {
                    mClickDrawListener.onPlayStart(mFeed);
                }
                if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() != null) {
                    mClickDrawListener.getRedStatusListener().onADVideoPlay();
                }
                IDPAdListener listener = mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD ?
                        LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
                if (listener != null) listener.onDPAdPlayStart(null);
            }

            @Override
            public void onVideoAdPaused(IDPAd ad, long currentPlayTime, long totalPlayTime) {
                // A pause that arrives after completion is not reported, and mHasPaused is cleared
                // instead, so the next continue is reported as a start.
                mHasPaused = true;
                if (mAdCommLayout != null) {
                    mAdCommLayout.release();
                    setMusicImgView(ad);
                }
                if (!mIsPlayFinished) {
                    onResponsePause(currentPlayTime, totalPlayTime, ad);
                } else {
                    mHasPaused = false;
                }
                if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() != null) {
                    mClickDrawListener.getRedStatusListener().onADVideoPause();
                }
                IDPAdListener listener = mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD ?
                        LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
                if (listener != null) listener.onDPAdPlayPause(null);
            }

            @Override
            public void onVideoAdContinuePlay(IDPAd ad) {
                startAdCommLayout();
                if (mExpressAd != null) {
                    resetAdCardLayout(mExpressAd);
                }
                // A resume after a reported pause becomes a continue event and clears mHasPaused.
                // Otherwise it counts as a new start, for example after completion.
                if (mClickDrawListener != null) {
                    if (mClickDrawListener.getCurrentPosition() == position) {
                        if (mHasPaused) {
                            onResponseContinue(ad);
                            mHasPaused = false;
                        } else {
                            onResponseStart(ad.getVideoDuration(), ad);
                        }
                    }
                }
                if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() != null) {
                    mClickDrawListener.getRedStatusListener().onADVideoContinue();
                }
                IDPAdListener listener = mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD ?
                        LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
                if (listener != null) listener.onDPAdPlayContinue(null);
            }

            @Override
            public void onVideoAdComplete(IDPAd ad, long totalPlayTime) {
                // Counts completions. On the second one, the cards and the comm layout are hidden
                // and the count returns to 0. Example: first completion gives count 1 and the UI
                // stays; a replay completes, count reaches 2, the UI hides and the count resets.
                mIsPlayFinished = true;
                mPlayCount++;
                if (mPlayCount >= 2) {
                    mPlayCount = 0;
                    hideAdCardLayout(); // 循环播放连续一共播放2次后关闭广告卡片
                    mAdCommLayout.setVisibility(View.GONE);
                }
                if (mClickDrawListener != null) {
                    if (mClickDrawListener.getCurrentPosition() == position) {
                        onResponseCompletion(totalPlayTime, ad);
                    }
                }
                if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() != null) {
                    mClickDrawListener.getRedStatusListener().onADVideoComplete();
                }
                IDPAdListener listener = mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD ?
                        LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
                if (listener != null) listener.onDPAdPlayComplete(null);
            }
        });
        ad.setDrawVideoListener(new IDPAd.DrawVideoListener() {
            @Override
            public void onClickRetry() {
                // The ad SDK's retry also counts toward mPlayCount, so a retry followed by one
                // completion reaches 2. On the ad-SDK path, retry clears pause and finish state
                // and reports a fresh start.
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

    private boolean mIsStartPlay;

    /**
     * Called by mHandler after the end card's timer. Retry replays through the end card's click
     * handler; next marks the move as automatic for the slide-down log in onAdStop and asks the
     * list to advance.
     */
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
                mIsAutoNext = true;
                mClickDrawListener.onVideoCompletion(true);
            }
        }
    };

    /**
     * A video shorter than mAdDurationLimit gets the highlighted button once. Longer videos move
     * through stages by position: dim button, highlighted button, then the big card unless closed.
     * Example with the old style and defaults 5000, 7000 and 12000 on a 20000 video: at 3000
     * nothing, at 6000 the dim button layout, at 8000 highlight, at 13000 the big card.
     */
    private void switchAdCard(long currentPos, long totalDuration) {
        if (mPromotionType == 2) {
            mExpressSwitcher.switchAdCard(currentPos, totalDuration);
            return;
        }
        if (totalDuration < mAdDurationLimit) {
            // 视频时长小于阈值时直接显示高亮按钮
            if (mSmallBtnShowed) return;
            mSmallBtnShowed = true;
            if (mAdCardStyle == AD_CARD_V2_STYLE) {
                mV2SmallCardBtn.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg_blue);
                mV2SmallCardBtn.setVisibility(View.VISIBLE);
            } else {
                mSmallCardBtn.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg_blue);
                mSmallCardBtn.setVisibility(View.VISIBLE);
            }
        } else {
            // 视频时长达到阈值时，按播放进度依次显示按钮、高亮按钮、大卡片
            long showTime = mAdCardStyle == AD_CARD_V2_STYLE ? mAdLearnMoreShow : mAdMiniCardShow;
            long highlightTime = mAdCardStyle == AD_CARD_V2_STYLE ? mAdLearnMoreHighlight : mAdMiniCardHighlight;
            if (currentPos >= showTime && currentPos < highlightTime) {
                // 显示未高亮的按钮
                if (mSmallBtnLayoutShowed) return;
                mSmallBtnLayoutShowed = true;
                if (mAdCardStyle == AD_CARD_V2_STYLE) {
                    mV2SmallCardBtn.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg_dark);
                    // With a show threshold of 0 the button appears without a fade, since it is
                    // visible from the start of play.
                    if (showTime != 0) mV2SmallCardBtn.startAnimation(getAlphaAnimation(false, null));
                    mV2SmallCardBtn.setVisibility(View.VISIBLE);
                } else {
                    mSmallCardBtn.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg);
                    mSmallCardBtnLayout.startAnimation(getAlphaAnimation(false, null));
                    mSmallCardBtnLayout.setVisibility(View.VISIBLE);
                }
            } else if (currentPos >= highlightTime && currentPos < mAdLargeCardShow) {
                // 显示浅蓝色高亮按钮
                if (mSmallBtnShowed) return;
                mSmallBtnShowed = true;
                if (mAdCardStyle == AD_CARD_V2_STYLE) {
                    mV2SmallCardBtn.startAnimation(getAlphaAnimation(false, null));
                    mV2SmallCardBtn.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg_blue);
                } else {
                    mSmallCardBtn.startAnimation(getAlphaAnimation(false, null));
                    mSmallCardBtn.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg_blue);
                }
            } else if (currentPos >= mAdLargeCardShow && !mIsClosed) {
                // 显示大卡片
                if (mBigCardShowed) return;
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
    }

    /**
     * Acts only when the video lasts at least the appear time and shake is enabled. Example with
     * 3000 and 5000: at 3500 it shows if it has not been shown in this bind, and at 5200 it hides
     * if it is showing. The boxed Long parameters keep this overload apart from
     * switchShakeView(Boolean).
     */
    private void switchShakeView(Long currentPos, Long totalDuration) {
        if (totalDuration >= mAdShakeCoverAppear && mAdShakeCoverShow) {
            if (currentPos >= mAdShakeCoverAppear && currentPos < mAdShakeCoverDisappear) {
                if (mIsShakeViewShowing || mShakeViewShowed) return;
                switchShakeView(true);
            } else if (currentPos >= mAdShakeCoverDisappear) {
                if (!mIsShakeViewShowing) return;
                switchShakeView(false);
            }
        }
    }

    /**
     * Repeating the current state does nothing. Showing fades the layout in, and on animation end
     * makes it visible, logs the show and starts the icon wiggle. It also binds one reused shake
     * listener at the configured sensitivity. A shake clicks the small card container so the ad
     * SDK counts a click, logs the shake and hides the widget. Hiding cancels the wiggle, fades
     * out and unbinds.
     */
    private void switchShakeView(Boolean show) {
        if (show == mIsShakeViewShowing) {
            return;
        }
        mIsShakeViewShowing = show;
        if (show) {
            mShakeViewShowed = true;
            mShakeLayout.startAnimation(getAlphaAnimation(false, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mShakeLayout.setVisibility(View.VISIBLE);
                    AdLog.getInstance().sendShakeShow(mAdKey, mFeed);
                    getShakeAnimator(mShakeShakeIcon).start();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            }));
            if (mShakeListener == null) {
                mShakeListener = new ShakeUtils.OnShakeListener() {
                    @Override
                    public void onShake() {
                        mIsShake2PerformClick = true;
                        mSmallCardLayout.performClick();
                        AdLog.getInstance().sendShake(mAdKey, mFeed, true);
                        hideShakeLayout();
                    }
                };
            }
            ShakeUtils.getInstance().startListen();
            ShakeUtils.getInstance().bindShakeListener(mShakeListener, mAdShakeAccelerationThreshold);
        } else {
            if (mShakeAnimator != null) mShakeAnimator.cancel();
            mShakeLayout.clearAnimation();
            mShakeLayout.startAnimation(getAlphaAnimation(true, new Animation.AnimationListener() {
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
            }));
            ShakeUtils.getInstance().stopListen();
            ShakeUtils.getInstance().unBindShakeListener();
        }
    }

    /**
     * Builds a new 500 ms alpha fade, out or in, with an accelerating curve; the listener is
     * optional.
     */
    private Animation getAlphaAnimation(Boolean fadeOut, Animation.AnimationListener listener) {
        Animation animation;
        if (fadeOut) {
            animation = new AlphaAnimation(1.0f, 0.0f);  // 透明度，从不透明到透明
        } else {
            animation = new AlphaAnimation(0.0f, 1.0f);  // 透明度，从透明到不透明
        }
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        animation.setDuration(500);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    /**
     * Created once and bound to the first target it is given, then reused. It rotates 0, 45, 0,
     * -45, 0 degrees over one second and repeats without end (-1) until cancelled.
     */
    private Animator getShakeAnimator(View target) {
        if (mShakeAnimator == null) {
            mShakeAnimator = ObjectAnimator.ofFloat(target, "rotation", 0f, 45f, 0f, -45f, 0f);
            mShakeAnimator.setDuration(1000);
            mShakeAnimator.setRepeatCount(-1);
            mShakeAnimator.setRepeatMode(ValueAnimator.RESTART);
        }
        return mShakeAnimator;
    }

    /**
     * Shrinks the play icon from 1.5x to normal size around its center in 150 ms, and fillAfter
     * keeps the final frame.
     */
    private Animation getImgPlayAnimation() {
        if (mImgPlayAnimation == null) {
            mImgPlayAnimation = new ScaleAnimation(1.5f, 1f, 1.5f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mImgPlayAnimation.setFillAfter(true);
            mImgPlayAnimation.setDuration(150);
            mImgPlayAnimation.setInterpolator(new AccelerateInterpolator());
        }
        return mImgPlayAnimation;
    }

    /**
     * Runs the end card's timed retry or next action; stop, pause, resume and destroy follow the
     * holder lifecycle.
     */
    private final AdNativeHandler mHandler = new AdNativeHandler();

    /**
     * Puts back the view detached by removeAdViews. It is removed first so it cannot be added
     * twice, and any error is ignored.
     */
    public void addAdViews() {
        try {
            if (mAdEmptyParent != null && mAdEmptyView != null) {
                mAdEmptyParent.removeView(mAdEmptyView);
                mAdEmptyParent.addView(mAdEmptyView);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Finds the child whose class simple name is EmptyView inside the ad's view, remembers its
     * parent, and detaches it while the holder is stopped. Nothing happens without an ad or such a
     * child, and errors are ignored.
     */
    public void removeAdViews() {
        if (mExpressAd == null) return;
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
        } catch (Throwable ignored) {
        }
    }

    /**
     * Depth-first search in child order that returns the first view whose class simple name is
     * EmptyView, or null when the view is not a group or holds none.
     */
    private View getEmptyView(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                if ("EmptyView".equals(childView.getClass().getSimpleName())) {
                    return childView;
                }
                View found = getEmptyView(childView);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The null checks cover the case where the native card views were never looked up, for example
     * when the promotion type is 2.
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
     * Always shows the comm layout, with the marquee hidden for promotion type 2. It returns early
     * before the native cards are filled. A short ad gets its small button visible and highlighted
     * at once. A longer one shows only the source line and leaves the rest to switchAdCard.
     */
    private void resetAdCardLayout(IDPAd ad) {
        mAdCommLayout.setVisibility(View.VISIBLE);
        mAdCommLayout.setMarqueeVisible(mPromotionType != 2);
        if (mSmallCardSourceLayout == null) {
            return;
        }
        if (mPromotionType != 2) {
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
    }

    /**
     * Clears the one-shot stage guards so switchAdCard can replay every stage on the next play.
     */
    private void resetAdCardState() {
        mBigCardShowed = false;
        mSmallBtnShowed = false;
        mSmallBtnLayoutShowed = false;
    }

    /**
     * Leaves mShakeViewShowed untouched, so a replay does not show the shake widget again.
     */
    private void resetShakeState() {
        mIsShakeViewShowing = false;
        mIsShake2PerformClick = false;
    }

    /**
     * Stops listening for shakes before hiding the widget, so a shake cannot trigger a click while
     * the widget is gone.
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
     * Registers for audio focus and allows a new end-card exit log. The own player is started
     * directly. On the ad-SDK path, a finished ad is rebuilt: the video listener is registered
     * again and the ad view is reattached, and the EmptyView detached on stop is put back.
     */
    @Override
    public void onHolderShow() {
        super.onHolderShow();
        AudioUtils.getInstance().addFocusChangeListener(this);
        mResumed = true;
        mIsSlideLog = false;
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

    /**
     * Marks the page as resumed before resume, because playAd and gain only start playback while
     * mResumed is true.
     */
    @Override
    public void onHolderResume() {
        super.onHolderResume();
        mResumed = true;
        resume();
    }

    @Override
    public void onHolderPause() {
        super.onHolderPause();
        mResumed = false;
        pause();
    }

    /**
     * On the ad-SDK path, shake state is fully cleared, including mShakeViewShowed so the widget
     * can appear on the next show, and the EmptyView is detached. The own player goes through stop
     * instead.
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
     * Logs how the user left a visible end card, refresh or slide down, at most once per show,
     * because mIsSlideLog blocks repeats. The auto-next flag is used once and cleared.
     */
    @Override
    public void onAdStop(boolean refreshOrDestroy) {
        super.onAdStop(refreshOrDestroy);
        if (mIsSlideLog) {
            return;
        }
        if (mAdOverLayout != null) {
            if (mAdOverLayout.isShown()) {
                if (refreshOrDestroy) {
                    AdLog.getInstance().sendEndcardRefresh(mAdKey, mFeed);
                } else {
                    AdLog.getInstance().sendEndcardSlideDown(mAdKey, mFeed, mIsAutoNext);
                    mIsAutoNext = false;
                }
                mIsSlideLog = true;
            }
        }
    }

    /**
     * Callbacks for the own DPPlayerView; these feed the custom video reports, the per-key
     * listener and the card and shake staging.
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
            // A first frame that arrives after the holder has stopped or paused stops the player
            // instead of reporting a start.
            if (!mIsPlaying) {
                mPlayerView.stop();
                return;
            }
            if (mExpressAd != null && mExpressAd.getCustomVideo() != null) {
                mExpressAd.getCustomVideo().reportVideoAutoStart();
                if (mClickDrawListener != null) {
                    mClickDrawListener.onPlayStart(mFeed);
                }
                onResponseStart(mExpressAd.getVideoDuration(), mExpressAd);
            }
            // Clears pause, stop and finish state so later onInfo pause and continue events are
            // reported for this play.
            mHasPaused = false;
            mHasStopped = false;
            mIsPlayFinished = false;
            mIsVideoPrepared = true;
            mHasFirstFrame = true;
            if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() != null) {
                mClickDrawListener.getRedStatusListener().onADVideoPlay();
            }
            IDPAdListener listener = mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD ?
                    LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
            if (listener != null) listener.onDPAdPlayStart(null);
        }

        // Shows the ad's cover image as a fallback, resized to half the screen in each direction
        // converted to dp. Example: 1080 px wide at density 3 gives 540 px, which becomes 180. The
        // error is reported as a playback error after the first frame, or as a start error before
        // it.
        @Override
        public void onError(int what, String msg, Throwable e) {
            if (mExpressAd != null && !TextUtils.isEmpty(mExpressAd.getCoverUrl())) {
                mImgCover.setVisibility(View.VISIBLE);
                Picasso.with(InnerManager.getContext()).load(mExpressAd.getCoverUrl()).centerCrop()
                        .resize(UIUtil.px2dp(UIUtil.getScreenWidth(InnerManager.getContext()) / 2f),
                                UIUtil.px2dp(UIUtil.getScreenHeight(InnerManager.getContext()) / 2f))
                        .into(mImgCover);
            }
            if (mExpressAd != null && mExpressAd.getCustomVideo() != null) {
                if (mHasFirstFrame) {
                    mExpressAd.getCustomVideo().reportVideoError(mMaxPassTime, what, what);
                } else {
                    mExpressAd.getCustomVideo().reportVideoStartError(what, what);
                }
                AdLog.getInstance().sendAdPlayFail(mAdKey, mFeed.getReqId(), true, getPlayerType(mExpressAd));
            }
            if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() != null) {
                mClickDrawListener.getRedStatusListener().onADVideoError();
            }
            IDPAdListener listener = mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD ?
                    LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
            if (listener != null) listener.onDPAdPlayPause(null);
        }

        // Shows or schedules the end card first, then hides the cards when the cover setting is
        // on. The full duration becomes mMaxPassTime, so the finish report and later reports use
        // the whole length.
        @Override
        public void onCompletion() {
            mHasPaused = false;
            showAdOverLayout();
            if (SettingData.getInstance().isAdCoverShow()) {
                hideAdCardLayout();
            }
            if (mExpressAd != null) {
                mMaxPassTime = mExpressAd.getVideoDuration();
                if (mExpressAd.getCustomVideo() != null) {
                    mExpressAd.getCustomVideo().reportVideoFinish();
                    onResponseCompletion(mExpressAd.getVideoDuration(), mExpressAd);
                }
            }
            if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() != null) {
                mClickDrawListener.getRedStatusListener().onADVideoComplete();
            }
            IDPAdListener listener = mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD ?
                    LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
            if (listener != null) listener.onDPAdPlayComplete(null);
        }

        @Override
        public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        }

        @Override
        public void onInfo(int what, int extra) {
            // The -42 branch reports a pause unless playback has finished, and marks mHasPaused so
            // stop does not report it a second time.
            if (what == -42) {
                if (!mIsPlayFinished) {
                    if (mExpressAd != null && mExpressAd.getCustomVideo() != null) {
                        mExpressAd.getCustomVideo().reportVideoPause(mMaxPassTime);
                        onResponsePause(mTTPlayerCurrentPlayPosition, mExpressAd.getVideoDuration(), mExpressAd);
                    }
                    mHasPaused = true;
                    if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() != null) {
                        mClickDrawListener.getRedStatusListener().onADVideoPause();
                    }
                    IDPAdListener listener = mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD ?
                            LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
                    if (listener != null) listener.onDPAdPlayPause(null);
                }
            } else if (what == -41) {
                if (mHasPaused && !mHasStopped) {
                    if (mExpressAd != null && mExpressAd.getCustomVideo() != null) {
                        mExpressAd.getCustomVideo().reportVideoContinue(mMaxPassTime);
                        onResponseContinue(mExpressAd);
                        mHasPaused = false;
                    }
                    if (mClickDrawListener != null && mClickDrawListener.getRedStatusListener() != null) {
                        mClickDrawListener.getRedStatusListener().onADVideoContinue();
                    }
                    IDPAdListener listener = mFrom == DPDrawFragment.FROM_GRID || mFrom == DPDrawFragment.FROM_GRID_CARD ?
                            LuckInfo.sGridAdListener : LuckInfo.sDrawAdListener;
                    if (listener != null) listener.onDPAdPlayContinue(null);
                }
            }
        }

        // Each progress tick drives card and shake staging from the ad's duration, raises
        // mMaxPassTime and records the current position for pause reports.
        @Override
        public void onDurationChange(long currPos) {
            if (mExpressAd != null) {
                switchAdCard(currPos, mExpressAd.getVideoDuration());
                switchShakeView(currPos, mExpressAd.getVideoDuration());
            }
            if (mMaxPassTime < currPos) {
                mMaxPassTime = currPos;
            }
            mTTPlayerCurrentPlayPosition = currPos;
        }
    };

    /**
     * Each response helper logs to AdLog first, then passes a fresh response map with the duration
     * fields added to the per-key listener, if one is registered.
     */
    private void onResponseStart(long totalTime, IDPAd ad) {
        AdLog.getInstance().sendAdPlay(mAdKey, mFeed.getReqId(), true, getPlayerType(ad));
        IDPAdListener listener = getAdListener();
        if (listener != null) {
            Map<String, Object> map = getResponseMap();
            AdVideoCallbackUtil.addTotalDuration(totalTime, map);
            listener.onDPAdPlayStart(map);
        }
    }

    private void onResponsePause(long currentTime, long totalTime, IDPAd ad) {
        AdLog.getInstance().sendAdPause(mAdKey, mFeed.getReqId(), true, getPlayerType(ad));
        IDPAdListener listener = getAdListener();
        if (listener != null) {
            Map<String, Object> map = getResponseMap();
            AdVideoCallbackUtil.addTotalDuration(totalTime, map);
            AdVideoCallbackUtil.addCurrentDuration(currentTime, map);
            listener.onDPAdPlayPause(map);
        }
    }

    private void onResponseContinue(IDPAd ad) {
        AdLog.getInstance().sendAdContinue(mAdKey, mFeed.getReqId(), true, getPlayerType(ad));
        IDPAdListener listener = getAdListener();
        if (listener != null) listener.onDPAdPlayContinue(getResponseMap());
    }

    private void onResponseCompletion(long totalTime, IDPAd ad) {
        AdLog.getInstance().sendAdComplete(mAdKey, mFeed.getReqId(), true, getPlayerType(ad));
        IDPAdListener listener = getAdListener();
        if (listener != null) {
            Map<String, Object> map = getResponseMap();
            AdVideoCallbackUtil.addTotalDuration(totalTime, map);
            listener.onDPAdPlayComplete(map);
        }
    }

    /**
     * Returns a new map on every call, empty without key or ad. The extras are copied after the
     * callback params, so on a duplicate key the extras' value wins.
     */
    private Map<String, Object> getResponseMap() {
        Map<String, Object> m = new HashMap<>();
        if (mAdKey != null && mExpressAd != null) {
            AdVideoCallbackUtil.addCallbackParams(m, mAdKey, mExpressAd, mFeed);
            Map<String, Object> map = mExpressAd.getMediaExtraInfo();
            if (map != null) {
                m.putAll(map);
            }
        }
        return m;
    }

    /**
     * Looks up the listener registered for this key's params code; this returns null when the map
     * or key is missing or nothing is registered.
     */
    private IDPAdListener getAdListener() {
        if (AdManager.inst().mAdListenerMap != null && mAdKey != null) {
            return AdManager.inst().mAdListenerMap.get(mAdKey.getParamsCode());
        } else {
            return null;
        }
    }

    /**
     * mIsDestroy is set first, so a late load result is dropped. A break is reported only for an
     * own-player video that was prepared and had not finished. The player's listener is cleared
     * before release. The ad is destroyed and nulled, so the next bind loads a new one.
     */
    @Override
    protected void destroy() {
        AudioUtils.getInstance().removeFocusChangeListener(this);
        mIsDestroy = true;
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
     * While the comment panel for this position is open, the video frame becomes invisible but
     * keeps its layout space; closing the panel shows it again.
     */
    private IBusListener mBusListener = new IBusListener() {
        @Override
        public void onBusEvent(BusEvent event) {
            try {
                if (event instanceof BECommentOpen) {
                    BECommentOpen eventOpen = (BECommentOpen) event;
                    if (mPosition == eventOpen.getPosition()) {
                        mFrameLayout.setVisibility(eventOpen.isOpen() ? View.INVISIBLE : View.VISIBLE);
                    }
                }
            } catch (Throwable e) {
            }
        }
    };

    /**
     * On regained focus, the own player restarts only when it is idle and the page is resumed.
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
     * A lasting loss pauses and shows the animated play icon, while a transient loss in the next
     * method pauses without changing the icon.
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
}
