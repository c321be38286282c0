/*
 * Drives a portrait rewarded-video ad screen. It plays the ad video muted and looping, and runs a
 * 30-second countdown that pauses and resumes with the player's playback callbacks. When the
 * countdown ends, it grants the reward and swaps the video area for an end card with the app's
 * details and a download button. onCreateContent must run first: it sets the layout, finds every
 * view by resource name, wires listeners and fills the data before the video starts. The shared
 * fields remainingTime and hasPlayed decide what the close buttons do and whether playback is
 * reported on destroy. An optional full-screen mask can appear at fixed points in the countdown
 * and again once it ends.
 */
package com.ss.union.game.sdk.ad.diy.reward.ui;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.ad.diy.d.FeedbackWindow;
import com.ss.union.game.sdk.ad.diy.e.DiyAdInfo;
import com.ss.union.game.sdk.ad.diy.f.DiyAdLog;
import com.ss.union.game.sdk.ad.diy.retention.DIYRetentionFragment;
import com.ss.union.game.sdk.ad.diy.widget.DIYAdNiceImageView;
import com.ss.union.game.sdk.ad.diy.widget.DIYAdStarView;
import com.ss.union.game.sdk.ad.diy.widget.DIYDownloadButton;
import com.ss.union.game.sdk.common.util.CountDownUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.core.glide.Glide;
import com.ss.union.game.sdk.core.video.SSVideoView;
import com.ss.union.game.sdk.core.video.in.ISSVideoPlayListener;

import java.util.concurrent.TimeUnit;

/**
 * Every view field may be null if the layout lacks that id, so each use below is guarded by a null
 * check and the screen degrades by skipping that element rather than failing.
 */
class DIYRewardPortraitVideoModel extends AbsDIYRewardAdShow {

    /**
     * Serves as both the countdown length handed to the timer and the total that updateMask
     * subtracts from to get seconds already played.
     */
    private static final int DEFAULT_COUNT_DOWN_SECONDS = 30;

    /**
     * Set on the first onPlay callback only, so getAd runs once per screen even when the looping
     * video or a retention resume fires onPlay again; onDestroy reports playback only when it is
     * true.
     */
    private boolean hasPlayed = false;
    /**
     * Holds the last remaining-seconds value from the countdown and starts at the full 30 before
     * any tick arrives. The close listener reads it to choose between finishing the activity and
     * showing the retention dialog, and that dialog is also given this value.
     */
    private long remainingTime = DEFAULT_COUNT_DOWN_SECONDS;

    // ------------------------画面元素----------------------------------------
    // 竖版视频播放容器
    private SSVideoView videoView;
    // 视频封面
    private ImageView videoCover;
    // 顶部容器
    private View headerContainer;
    // 一开始静音,支持开声
    private ImageView muteIcon;
    // 反馈
    private TextView feedbackButton;
    // 视频倒计时容器
    private View videoCountDownContainer;
    // XX秒后解锁/领取成功
    private TextView countDownText;
    // 关闭按钮
    private View closeButton;
    // 底部广告信息容器
    private View bottomContainer;
    // App图标
    private DIYAdNiceImageView icon;
    // App名字
    private TextView appName;
    // 评分星星
    private DIYAdStarView starView;
    // 评分数字
    private TextView scoreText;
    // 热门图标
    private ImageView hotIcon;
    // 热门文字
    private TextView hotLabel;
    // 下载按钮
    private DIYDownloadButton downloadButton;
    // 广告五要素容器
    private View fiveElementsContainer;
    // 底部开发者名称
    private TextView developerName;
    // 底部广告版本信息
    private TextView versionName;
    // 底部广告应用权限
    private TextView permissionText;
    // 底部游戏隐私政策
    private TextView privacyText;
    // EndCard容器
    private View endCardContainer;
    // EndCard App图标
    private DIYAdNiceImageView endCardIcon;
    // EndCard App名字
    private TextView endCardName;
    // EndCard App介绍
    private TextView endCardIntro;
    // EndCard 热门游戏
    private View endCardHotGame;
    // EndCard评分文字
    private TextView endCardSource;
    // EndCard评分星星
    private DIYAdStarView endCardStarView;
    // EndCard下载按钮
    private DIYDownloadButton endCardDownloadButton;
    // EndCard开发者名称
    private TextView endCardDeveloperName;
    // EndCard版本号容器
    private View endCardVersionContainer;
    // EndCard版本号
    private TextView endCardVersionName;
    // EndCard应用权限
    private TextView endCardPermission;
    // EndCard隐私政策
    private TextView endCardPrivacy;
    // 遮罩
    private View maskContainer;
    // 遮罩手
    private ImageView maskHand;
    // 遮罩倒计时容器
    private View maskCountDownContainer;
    // 遮罩倒计时
    private TextView maskCountDownText;
    // 遮罩关闭按钮
    private ImageView maskCloseButton;

    /**
     * Created in startCountDown and driven only through pause and resume from the player listener;
     * cancelled in onDestroy.
     */
    private CountDownUtils.ITimer countDownTimer;

    /**
     * Passes the activity, ad data and show listener straight to the base class, which exposes
     * them as activity and adInfo and provides findViewById and the reporting hooks used
     * throughout.
     */
    DIYRewardPortraitVideoModel(Activity activity, DiyAdInfo adInfo, com.ss.union.game.sdk.ad.diy.reward.show.AbsDIYRewardAdShow.ShowListener showListener) {
        super(activity, adInfo, showListener);
    }

    /**
     * The order matters: views can only be found after setContentView, and listeners must be
     * registered before fillData starts the video so the first onPlay, which calls getAd and
     * resumes the countdown, is not missed.
     */
    @Override
    public void onCreateContent() {
        // The layout is looked up by name at runtime rather than through a generated R constant,
        // which is why every view below is also found by a string id.
        activity.setContentView(ResourceUtils.getLayoutIdByName("lg_diy_ad_portrait_activity_reward_portrait"));
        bindViews();
        setListeners();
        fillData();
    }

    /**
     * Each lookup casts to the widget type the rest of the class expects, so changing a view's
     * type in the layout means updating its cast here and its field together.
     */
    private void bindViews() {
        videoView = (SSVideoView) findViewById("lg_diy_ad_reward_portrait_video");
        videoCover = (ImageView) findViewById("lg_diy_ad_reward_portrait_video_cover");
        headerContainer = findViewById("lg_diy_ad_reward_portrait_header_container");
        muteIcon = (ImageView) findViewById("lg_diy_ad_reward_portrait_mute_icon");
        feedbackButton = (TextView) findViewById("lg_diy_ad_reward_portrait_feed_back");
        videoCountDownContainer = findViewById("lg_diy_ad_reward_portrait_video_count_down_container");
        countDownText = (TextView) findViewById("lg_diy_ad_reward_portrait_count_down");
        closeButton = findViewById("lg_diy_ad_reward_portrait_close");
        icon = (DIYAdNiceImageView) findViewById("lg_diy_ad_reward_portrait_icon");
        appName = (TextView) findViewById("lg_diy_ad_reward_portrait_name");
        bottomContainer = findViewById("lg_diy_ad_reward_portrait_bottom_container");
        starView = (DIYAdStarView) findViewById("lg_diy_ad_reward_portrait_star");
        scoreText = (TextView) findViewById("lg_diy_ad_reward_portrait_score");
        hotIcon = (ImageView) findViewById("lg_diy_ad_reward_portrait_hot_icon");
        hotLabel = (TextView) findViewById("lg_diy_ad_reward_portrait_hot_label");
        downloadButton = (DIYDownloadButton) findViewById("lg_diy_ad_reward_portrait_download");
        fiveElementsContainer = findViewById("lg_diy_ad_reward_portrait_five_elements_container");
        developerName = (TextView) findViewById("lg_diy_ad_reward_portrait_developer_name");
        versionName = (TextView) findViewById("lg_diy_ad_reward_portrait_version_name");
        permissionText = (TextView) findViewById("lg_diy_ad_reward_portrait_permission");
        privacyText = (TextView) findViewById("lg_diy_ad_reward_portrait_privacy");
        endCardContainer = findViewById("lg_diy_ad_reward_portrait_endcard_container");
        endCardIcon = (DIYAdNiceImageView) findViewById("lg_diy_ad_reward_portrait_endcard_icon");
        endCardName = (TextView) findViewById("lg_diy_ad_reward_portrait_endcard_name");
        endCardIntro = (TextView) findViewById("lg_diy_ad_reward_portrait_endcard_intro");
        endCardHotGame = findViewById("lg_diy_ad_reward_portrait_endcard_hot_game");
        endCardSource = (TextView) findViewById("lg_diy_ad_reward_portrait_endcard_source");
        endCardStarView = (DIYAdStarView) findViewById("lg_diy_ad_reward_portrait_endcard_star");
        endCardDownloadButton = (DIYDownloadButton) findViewById("lg_diy_ad_reward_portrait_endcard_download");
        endCardDeveloperName = (TextView) findViewById("lg_diy_ad_reward_portrait_endcard_developer_name");
        endCardVersionContainer = findViewById("lg_diy_ad_reward_portrait_endcard_version_name_container");
        endCardVersionName = (TextView) findViewById("lg_diy_ad_reward_portrait_endcard_version_name");
        endCardPermission = (TextView) findViewById("lg_diy_ad_reward_portrait_endcard_permission");
        endCardPrivacy = (TextView) findViewById("lg_diy_ad_reward_portrait_endcard_privacy");
        maskContainer = findViewById("lg_diy_ad_reward_portrait_mask_container");
        maskHand = (ImageView) findViewById("lg_diy_ad_reward_portrait_mask_hand");
        maskCountDownContainer = findViewById("lg_diy_ad_reward_portrait_mask_count_down_container");
        maskCountDownText = (TextView) findViewById("lg_diy_ad_reward_portrait_mask_count_down");
        maskCloseButton = (ImageView) findViewById("lg_diy_ad_reward_portrait_mask_close");
    }

    /**
     * Registers one playback listener and the click handlers; the top close button and the mask
     * close button share a single listener, and so do the bottom and end-card permission and
     * privacy texts.
     */
    private void setListeners() {
        // 视频播放状态监听,控制倒计时的暂停与恢复
        if (videoView != null) {
            // These callbacks tie the reward countdown to what the user actually sees: buffering,
            // seeking, pausing and errors stop it, and playing restarts it, so the 30 seconds
            // count only visible playback.
            videoView.registerPlayListener(new ISSVideoPlayListener() {
                @Override
                public void onBlockStart() {
                    // A buffering stall pauses the countdown so a slow network cannot earn the
                    // reward while no video is shown; onBlockEnd resumes it.
                    pauseCountDown();
                }

                @Override
                public void onBlockEnd() {
                    resumeCountDown();
                }

                @Override
                public void onSeekStart() {
                    pauseCountDown();
                }

                @Override
                public void onSeekEnd() {
                    resumeCountDown();
                }

                @Override
                public void onPrepared() {

                }

                @Override
                public void onPreparing() {

                }

                @Override
                public void onPlay() {
                    // Resumes first because this callback also fires when playback restarts after
                    // a retention dialog or a pause, not only on the first start.
                    resumeCountDown();
                    // Guards getAd so it runs once no matter how many times onPlay fires.
                    if (!hasPlayed) {
                        getAd();
                        hasPlayed = true;
                    }
                }

                @Override
                public void onPause() {
                    pauseCountDown();
                }

                @Override
                public void onError(int i, String s) {
                    // On any player error the countdown stops and the screen closes.
                    pauseCountDown();
                    if (!hasPlayed) {
                    }
                    if (activity != null) {
                        activity.finish();
                    }
                }

                @Override
                public void onVideoSizeChange(int i, int i1) {

                }

                @Override
                public void onBufferingUpdate(int i) {

                }

                @Override
                public void onPlayCompletion() {

                }

                @Override
                public void onPlayProgress(int current, int duration, int percent) {
                }
            });
        }

        // 音频开关按钮的点击事件,在静音与开声之间切换
        if (muteIcon != null) {
            // Toggles by asking the player for its current volume state instead of keeping a
            // separate flag, so the icon always flips to match the player. The video starts muted
            // in fillData, so the first tap opens volume and shows the audio-on icon.
            muteIcon.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (videoView != null) {
                        if (videoView.isCloseVolume()) {
                            DiyAdLog.log("DIYRewardVideoModelPortrait open volume");
                            videoView.openVolume();
                            muteIcon.setImageResource(ResourceUtils.getDrawableIdByName("lg_ic_diy_ad_video_audio_on"));
                        } else {
                            DiyAdLog.log("DIYRewardVideoModelPortrait close volume");
                            videoView.closeVolume();
                            muteIcon.setImageResource(ResourceUtils.getDrawableIdByName("lg_ic_diy_ad_video_audio_off"));
                        }
                    }
                }
            });
        }

        // 广告反馈按钮点击
        if (feedbackButton != null) {
            // Opens the feedback popup anchored to this button; showFeedback disables the button
            // while the popup is up.
            feedbackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DiyAdLog.log("DIYRewardVideoModelPortrait start show feedback");
                    showFeedback();
                }
            });
        }

        // ---------------------------关闭按钮点击--------------------------------------
        View.OnClickListener closeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A value of 0 or below means the countdown has finished and the reward is ready,
                // so closing simply finishes the activity. With the initial 30, or any positive
                // remainder, the video is paused and the retention dialog is offered instead.
                if (remainingTime <= 0) {
                    DiyAdLog.log("DIYRewardVideoModelPortrait mRemainingTime <=0, close activity");
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    DiyAdLog.log("DIYRewardVideoModelPortrait mRemainingTime > 0, show retention dialog");
                    // Pausing the video fires the listener's onPause, which also pauses the
                    // countdown while the dialog is open.
                    if (videoView != null) {
                        videoView.pause();
                    }
                    showRetentionDialog();
                }
            }
        };
        if (closeButton != null) {
            // The same listener serves the mask close button, which only becomes visible after the
            // mask countdown, by which time remainingTime has reached zero.
            closeButton.setOnClickListener(closeClickListener);
        }
        if (maskCloseButton != null) {
            maskCloseButton.setOnClickListener(closeClickListener);
        }

        // ---------------------------下载按钮点击--------------------------------------
        // Bottom download Click
        if (downloadButton != null) {
            // Both download buttons route through onDownloadClick so the click is reported the
            // same way from the bottom bar and the end card.
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DiyAdLog.log("DIYRewardVideoModelPortrait bottom download click");
                    onDownloadClick();
                }
            });
        }
        // End Card download Click
        if (endCardDownloadButton != null) {
            endCardDownloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DiyAdLog.log("DIYRewardVideoModelPortrait EndCard download click");
                    onDownloadClick();
                }
            });
        }
        // ---------------------------应用权限点击--------------------------------------
        View.OnClickListener showPermissionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiyAdLog.log("DIYRewardVideoModelPortrait start show game permission");
                showGamePermission();
            }
        };
        if (permissionText != null) {
            // Both permission texts share one listener that calls showGamePermission.
            permissionText.setOnClickListener(showPermissionClickListener);
        }
        if (endCardPermission != null) {
            endCardPermission.setOnClickListener(showPermissionClickListener);
        }
        // ---------------------------隐私政策点击--------------------------------------
        View.OnClickListener showPrivacyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiyAdLog.log("DIYRewardVideoModelPortrait start show game privacy");
                showGamePrivacy();
            }
        };
        if (privacyText != null) {
            privacyText.setOnClickListener(showPrivacyClickListener);
        }
        if (endCardPrivacy != null) {
            endCardPrivacy.setOnClickListener(showPrivacyClickListener);
        }
    }

    /**
     * Fills every view from adInfo in one pass and ends by starting the video. The countdown timer
     * is created first so that it already exists when the player's onPlay calls resumeCountDown;
     * before that, the null check in resumeCountDown would make the call do nothing. The bottom
     * bar and the end card get matching data: icon, name, rating or hot label, developer and
     * version, and download button styling.
     */
    private void fillData() {
        // 30s countDown
        startCountDown();

        // icon
        int borderColor = Color.parseColor("#1a2b2318");
        // Both icons share the same border colour, width and corner radius, converted from dp to
        // pixels so they look the same on all screen densities.
        float borderWidth = UIUtils.dip2Px(0.1f);
        float corner = UIUtils.dip2Px(14);
        if (icon != null) {
            icon.setBorderColor(borderColor);
            icon.setBorderWidth(borderWidth);
            icon.setCornerRadius(corner, true);
            icon.setCircle(false);
        }
        if (endCardIcon != null) {
            endCardIcon.setBorderColor(borderColor);
            endCardIcon.setBorderWidth(borderWidth);
            endCardIcon.setCornerRadius(corner, true);
            endCardIcon.setCircle(false);
        }
        // load icon url
        if (!TextUtils.isEmpty(adInfo.getIconUrl())) {
            // With an icon URL, Glide loads it into both icons without a fade-in; an empty URL
            // falls back to the bundled default drawable for both.
            if (icon != null) {
                Glide.with(icon.getContext())
                        .load(adInfo.getIconUrl())
                        .dontAnimate()
                        .into(icon);
            }
            if (endCardIcon != null) {
                Glide.with(endCardIcon.getContext())
                        .load(adInfo.getIconUrl())
                        .dontAnimate()
                        .into(endCardIcon);
            }
        } else {
            // default icon
            if (icon != null) {
                icon.setImageResource(ResourceUtils.getDrawableIdByName("lg_ic_diy_ad_wangzhazha"));
            }
            if (endCardIcon != null) {
                endCardIcon.setImageResource(ResourceUtils.getDrawableIdByName("lg_ic_diy_ad_wangzhazha"));
            }
        }

        // fill game name
        if (appName != null) {
            appName.setText(adInfo.getAppName());
        }
        if (endCardName != null) {
            endCardName.setText(adInfo.getAppName());
        }
        // show star or hot game
        // starCount>0显示评分
        int starCount = adInfo.getStarCount();
        // A positive star count shows the stars and score text and hides the hot label, in both
        // the bottom bar and the end card; zero or a negative count does the reverse. Only one of
        // the two forms is ever visible.
        if (starCount > 0) {
            DiyAdLog.log("DIYRewardVideoModelPortrait startCount>0, start show star view");
            if (starView != null) {
                starView.setVisibility(View.VISIBLE);
                // Sets the star icon layout to 20dp and 0 before setting the count; invalidate
                // then redraws the custom view with the new state.
                starView.setIconLayout(UIUtils.dip2Px(20), 0);
                starView.setSelectHalfStarCount(starCount);
                starView.invalidate();
            }
            if (scoreText != null) {
                scoreText.setVisibility(View.VISIBLE);
                scoreText.setText(adInfo.getScore());
            }
            if (hotIcon != null) {
                hotIcon.setVisibility(View.GONE);
            }
            if (hotLabel != null) {
                hotLabel.setVisibility(View.GONE);
            }

            if (endCardStarView != null) {
                endCardStarView.setVisibility(View.VISIBLE);
                endCardStarView.setIconLayout(UIUtils.dip2Px(20), 0);
                endCardStarView.setSelectHalfStarCount(starCount);
                endCardStarView.invalidate();
            }
            if (endCardSource != null) {
                endCardSource.setVisibility(View.VISIBLE);
                endCardSource.setText(adInfo.getScore());
            }
            if (endCardHotGame != null) {
                endCardHotGame.setVisibility(View.GONE);
            }
            // In the star case the end-card download button sits 24dp below the content above it;
            // the hot-game branch uses 60dp. The margin is changed only when the button's layout
            // params are margin params.
            int paddingTop = UIUtils.dip2Px(24);
            if (endCardDownloadButton != null) {
                ViewGroup.LayoutParams layoutParams = endCardDownloadButton.getLayoutParams();
                if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    marginLayoutParams.topMargin = paddingTop;
                    endCardDownloadButton.setLayoutParams(layoutParams);
                }
            }
        } else {
            DiyAdLog.log("DIYRewardVideoModelPortrait startCount<=0, start show hot game");
            if (starView != null) {
                starView.setVisibility(View.GONE);
            }
            if (scoreText != null) {
                scoreText.setVisibility(View.GONE);
            }
            if (hotIcon != null) {
                hotIcon.setVisibility(View.VISIBLE);
            }
            if (hotLabel != null) {
                hotLabel.setVisibility(View.VISIBLE);
            }

            if (endCardHotGame != null) {
                endCardHotGame.setVisibility(View.VISIBLE);
            }
            if (endCardStarView != null) {
                endCardStarView.setVisibility(View.GONE);
            }
            if (endCardSource != null) {
                endCardSource.setVisibility(View.GONE);
            }
            // The hot-game layout uses a larger 60dp top margin on the end-card download button,
            // against 24dp in the star case.
            int paddingTop = UIUtils.dip2Px(60);
            if (endCardDownloadButton != null) {
                ViewGroup.LayoutParams layoutParams = endCardDownloadButton.getLayoutParams();
                if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    marginLayoutParams.topMargin = paddingTop;
                    endCardDownloadButton.setLayoutParams(layoutParams);
                }
            }
        }

        // fill five elements
        if (TextUtils.isEmpty(adInfo.getDeveloper())) {
            // An empty or null developer hides the bottom five-elements container and the end
            // card's developer and version rows; the permission and privacy texts on the end card
            // are left as they are.
            DiyAdLog.log("DIYRewardVideoModelPortrait hide five element");
            if (fiveElementsContainer != null) {
                fiveElementsContainer.setVisibility(View.GONE);
            }
            if (endCardDeveloperName != null) {
                endCardDeveloperName.setVisibility(View.GONE);
            }
            if (endCardVersionContainer != null) {
                endCardVersionContainer.setVisibility(View.GONE);
            }
        } else {
            DiyAdLog.log("DIYRewardVideoModelPortrait show five element");
            // Both developer views get the same prefixed text, and both version views get the
            // version text built just below.
            String developerPackageName = "开发者：" + adInfo.getDeveloper();
            if (developerName != null) {
                developerName.setText(developerPackageName);
            }
            if (endCardDeveloperName != null) {
                endCardDeveloperName.setText(developerPackageName);
            }
            String versionName = "版本号：" + adInfo.getVersionName();
            if (this.versionName != null) {
                // The local string versionName shadows the field, so the TextView has to be
                // reached through this.
                this.versionName.setText(versionName);
            }
            if (endCardVersionName != null) {
                endCardVersionName.setText(versionName);
            }
        }

        // fill introduce
        if (endCardIntro != null) {
            // The introduction text is shown only on the end card.
            endCardIntro.setText(adInfo.getIntroduce());
        }

        // fill bottom download button
        int backgroundColor = Color.parseColor("#082b2318");
        // Both download buttons get the same background, 50dp corner radius and progress colour,
        // and both are bound to the same activity and ad data.
        int downloadConner = UIUtils.dip2Px(50);
        int progressColor = Color.parseColor("#1579FF");
        if (downloadButton != null) {
            downloadButton.setBackgroundColor(backgroundColor);
            downloadButton.setConnerRadius(downloadConner);
            downloadButton.setProgressColor(progressColor);
            // Binding connects the button to this ad so it can show download state for it.
            downloadButton.bindAdModel(activity, adInfo);
        }
        // fill End Card download button
        if (endCardDownloadButton != null) {
            endCardDownloadButton.setBackgroundColor(backgroundColor);
            endCardDownloadButton.setConnerRadius(downloadConner);
            endCardDownloadButton.setProgressColor(progressColor);
            endCardDownloadButton.bindAdModel(activity, adInfo);
        }

        // video cover
        if (videoCover != null && !TextUtils.isEmpty(adInfo.getCoverUrl())) {
            // The cover is loaded only when a cover URL exists. It stays hidden until the
            // countdown ends, when it is made visible behind the end card.
            Glide.with(videoCover.getContext())
                    .load(adInfo.getCoverUrl())
                    .dontAnimate()
                    .into(videoCover);
        }

        // play video
        if (videoView != null) {
            // Stopping first resets any earlier playback before a new path is set.
            videoView.stop();
            // Playback always starts muted; the mute icon lets the user turn sound on.
            videoView.closeVolume();
            // Looping keeps the video running for the whole countdown even if the clip is shorter
            // than 30 seconds.
            videoView.setLoopingPlay(true);
            videoView.setVideoPath(adInfo.getVideoUrl());
            // Starting playback leads to the listener's onPlay, which resumes the countdown and,
            // the first time, calls getAd.
            videoView.start();
        }
    }


    /**
     * Passes the activity's resume and pause lifecycle to the player so it can resume or hold
     * playback along with the screen.
     */
    @Override
    public void onResume() {
        if (videoView != null) {
            videoView.activityResume();
        }
    }

    @Override
    public void onPause() {
        if (videoView != null) {
            videoView.activityPause();
        }
    }

    /**
     * Reports playback only if onPlay was seen at least once, then stops the player and cancels
     * the reward countdown so no tick runs after the screen is gone.
     */
    @Override
    public void onDestroy() {
        if (hasPlayed) {
            reportAdPlayed();
        }
        if (videoView != null) {
            videoView.stop();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onPageShow() {

    }

    @Override
    public void onPageHide() {

    }
    // --------------------------------广告反馈--------------------------------------------

    /**
     * 显示反馈窗
     */
    private void showFeedback() {
        // The popup is anchored to the feedback button and lists the ad's feedback reasons.
        // Selecting one shows a thank-you toast and passes the reason to onFeedbackSelect.
        FeedbackWindow.showFeedbackWindow(activity, feedbackButton, adInfo.getFeedbackReasons(), new FeedbackWindow.FeedbackListener() {
            @Override
            public void onShown() {
                DiyAdLog.log("DIYRewardVideoModelPortrait feedback show success");
                if (feedbackButton != null) {
                    // Disabling the button while the popup is shown stops a second tap from
                    // opening another popup on top of it.
                    feedbackButton.setEnabled(false);
                }
            }

            @Override
            public void onItemSelected(String content) {
                DiyAdLog.log("DIYRewardVideoModelPortrait feedback item click " + content);
                ToastUtils.getInstance().toast("感谢你的反馈！\n我们将为你带来更优质的广告体验");
                onFeedbackSelect(content);
            }

            @Override
            public void onDismissed() {
                DiyAdLog.log("DIYRewardVideoModelPortrait feedback close");
                if (feedbackButton != null) {
                    // The button is re-enabled 100 ms after dismissal rather than at once, so the
                    // same touch that closed the popup cannot immediately reopen it.
                    feedbackButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (feedbackButton != null) {
                                feedbackButton.setEnabled(true);
                            }
                        }
                    }, 100);
                }
            }
        });
    }

    // --------------------------------挽留弹窗--------------------------------------------
    private void showRetentionDialog() {
        // The dialog is given the seconds still left. Continue and close both restart the video,
        // and if the player then reports onPlay, the countdown resumes from where it stopped.
        // Cancel gives up the reward through onGiveUp and finishes the activity.
        DIYRetentionFragment.showRetentionDialog(remainingTime, new DIYRetentionFragment.RetentionCallback() {

            @Override
            public void onShown() {
                DiyAdLog.log("DIYRewardVideoModelPortrait retention show success");

            }

            @Override
            public void onContinue() {
                DiyAdLog.log("DIYRewardVideoModelPortrait retention continue click");
                // Restarting the video after the dialog relies on the player listener to resume
                // the paused countdown.
                if (videoView != null) {
                    videoView.start();
                }
            }

            @Override
            public void onClose() {
                DiyAdLog.log("DIYRewardVideoModelPortrait retention close click");
                if (videoView != null) {
                    videoView.start();
                }
            }

            @Override
            public void onCancel() {
                DiyAdLog.log("DIYRewardVideoModelPortrait retention give up click");
                // onGiveUp runs before finish so the give-up is recorded while the activity is
                // still alive.
                onGiveUp();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    private void showGamePermission() {
        // 游戏权限展示暂未实现
    }

    private void showGamePrivacy() {
        // 游戏隐私政策展示暂未实现
    }

    /**
     * Every download entry, bottom button, end-card button and mask tap, reports the click and
     * then updates the bottom button's background, even when the click came from the end card or
     * the mask.
     */
    private void onDownloadClick() {
        reportDownloadClick();
        if (downloadButton != null) {
            downloadButton.updateBackgroundPath();
        }

    }

    // -----------------------------------30s倒计时--------------------------------------------

    private void startCountDown() {
        // Builds a 30-step timer ticking once per second. Each tick forwards the remaining
        // seconds, together with the fixed 30-second total, to onCountDownTick. The timer is only
        // stored here; the player listener drives it through pauseCountDown and resumeCountDown.
        countDownTimer = CountDownUtils.createTimer(DEFAULT_COUNT_DOWN_SECONDS, 1L, TimeUnit.SECONDS, new CountDownUtils.OnCountDownTimerListener() {
            @Override
            public void onTick(long l) {
                // The total passed along is the same constant used to build the timer, so
                // updateMask can derive seconds played as total minus remaining.
                onCountDownTick(l, DEFAULT_COUNT_DOWN_SECONDS);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Called from the player's pause, buffering-start, seek-start and error callbacks; it does
     * nothing if the timer has not been created yet.
     */
    private void pauseCountDown() {
        DiyAdLog.log("DIYRewardVideoModelPortrait pause timer");
        if (countDownTimer != null) {
            countDownTimer.pause();
        }
    }

    /**
     * Called from the player's play, buffering-end and seek-end callbacks, so the countdown only
     * advances while video is actually playing.
     */
    private void resumeCountDown() {
        DiyAdLog.log("DIYRewardVideoModelPortrait resume timer");
        if (countDownTimer != null) {
            countDownTimer.resume();
        }
    }

    /**
     * Runs once per timer tick. It records the remaining seconds for the close button, updates the
     * label while time is left, and switches the screen to its rewarded end state when the count
     * reaches zero or less. The mask logic runs after either branch.
     */
    private void onCountDownTick(long remainingSeconds, long totalSeconds) {
        // This must be stored before any other step so that a close tap after this tick sees the
        // new value; at zero, the close buttons finish the activity instead of showing the
        // retention dialog.
        remainingTime = remainingSeconds;
        if (remainingSeconds > 0L) {
            if (countDownText != null) {
                countDownText.setText(remainingSeconds + "s后可解锁奖励");
            }
        } else {
            DiyAdLog.log("DIYRewardVideoModelPortrait timer end");
            if (countDownText != null) {
                countDownText.setText("领取成功");
            }

            // 停止播放
            if (videoView != null) {
                // Playback stops before the reward is granted, so the end card does not sit over a
                // still-running video.
                videoView.stop();
            }
            // The reward is signalled at the same moment the label changes to its success text.
            onRewardReady();

            // 展示EndCard页
            if (endCardContainer != null) {
                // The end card replaces the bottom bar and the five-elements row, and the video
                // cover is shown so the stopped video area is not left blank.
                endCardContainer.setVisibility(View.VISIBLE);
            }
            if (bottomContainer != null) {
                bottomContainer.setVisibility(View.GONE);
            }
            if (fiveElementsContainer != null) {
                fiveElementsContainer.setVisibility(View.GONE);
            }
            if (videoCover != null) {
                videoCover.setVisibility(View.VISIBLE);
            }
        }
        // timerEnd is true only for an exact zero; with a 30-second total, a tick of 0 means 30
        // seconds played.
        updateMask(remainingSeconds, totalSeconds, remainingSeconds == 0L);

    }

    // 1.倒计时过程中, 播放进度=5秒时, 出现遮罩, 8秒时, 消失遮罩
    // 2.倒计时完成, 出现遮罩, 遮罩倒计时2秒后显示遮罩关闭按钮
    private void updateMask(long remainingSeconds, long totalSeconds, boolean timerEnd) {
        // Does nothing unless the ad enables the mask and the mask view exists.
        if (!adInfo.isMaskEnabled()) {
            return;
        }
        if (maskContainer == null) {
            // 遮罩view不存在,不处理
            return;
        }
        // Example with the 30-second total: a tick reporting 25 gives playTime 5 and shows the
        // mask if it is hidden; a tick reporting 22 gives 8 and hides it if it is visible; a tick
        // reporting 0 gives 30 and takes the timer-end branch.
        long playTime = totalSeconds - remainingSeconds;
        // The visibility checks make both steps one-way, so a repeated tick value cannot show an
        // already visible mask or hide an already hidden one; each match returns early.
        if (playTime == 5L && maskContainer.getVisibility() == View.GONE) {
            DiyAdLog.log("DIYRewardVideoModelPortrait playTime = 5, show mask");
            showMask();
            return;
        }
        if (playTime == 8L && maskContainer.getVisibility() == View.VISIBLE) {
            DiyAdLog.log("DIYRewardVideoModelPortrait playTime = 8, hide mask");
            hideMask();
            return;
        }
        // At the end the mask comes up for good. The video countdown row is swapped for the mask's
        // own countdown, which reveals the mask close button after two seconds.
        if (timerEnd) {
            DiyAdLog.log("DIYRewardVideoModelPortrait timer end, show mask");
            showMask();
            if (videoCountDownContainer != null) {
                videoCountDownContainer.setVisibility(View.GONE);
            }
            if (maskCountDownContainer != null) {
                maskCountDownContainer.setVisibility(View.VISIBLE);
            }
            // This second timer is started directly and is never paused by the player, because the
            // video has already stopped by this point.
            startMaskCountDown();
        }
    }

    /**
     * Makes the mask visible and clickable as a download entry, plays the reveal animation, and
     * loads the animated hand.
     */
    private void showMask() {
        if (activity == null) {
            return;
        }
        // Skips the work once the activity is finishing or destroyed, since a tick can still
        // arrive while the screen is closing.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        if (maskContainer != null) {
            maskContainer.setVisibility(View.VISIBLE);
            // A tap anywhere on the mask counts as a download click.
            maskContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDownloadClick();
                }
            });
            playMaskReveal();
        }
        if (maskHand != null) {
            // The hand drawable is loaded as a GIF through Glide so that it animates, whereas
            // hideMask sets the same drawable as a plain image resource.
            Glide.with(maskHand.getContext())
                    .asGif()
                    .load(ResourceUtils.getDrawableIdByName("lg_ic_diy_ad_mask_hand"))
                    .into(maskHand);
        }
    }

    /**
     * On API 21 and above the mask grows out from the screen centre as a circle; on older versions
     * it simply appears with no animation.
     */
    private void playMaskReveal() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int screenWidth = UIUtils.getScreenWidth();
            int screenHeight = UIUtils.getScreenHeight();
            // 从屏幕中心展开的圆形揭露动画
            int initialRadius = screenWidth / 3;
            Animator animator = ViewAnimationUtils.createCircularReveal(maskContainer,
                    screenWidth / 2,
                    screenHeight / 2,
                    initialRadius,
                    screenHeight
            );
            // 设置播放时长;
            animator.setDuration(500L);
            // 设定加速插值器;
            animator.setInterpolator(new AccelerateInterpolator());
            // 开始播放动画.
            animator.start();
        }
    }

    /**
     * Hides the mask and resets the hand to the plain drawable. Hiding makes the container GONE,
     * which is the state updateMask requires before it will show the mask again.
     */
    private void hideMask() {
        if (maskContainer != null) {
            maskContainer.setVisibility(View.GONE);
        }
        if (maskHand != null) {
            maskHand.setImageResource(ResourceUtils.getDrawableIdByName("lg_ic_diy_ad_mask_hand"));
        }
    }

    private void startMaskCountDown() {
        // Counts down two seconds, once per second, showing the remaining count as text. When it
        // finishes, the text is hidden and the mask close button appears. By then remainingTime is
        // already zero, so that button's shared listener finishes the activity.
        CountDownUtils.createTimer(2L, 1L, TimeUnit.SECONDS, new CountDownUtils.OnCountDownTimerListener() {
            @Override
            public void onTick(long l) {
                if (maskCountDownText != null) {
                    maskCountDownText.setText(l + "s");
                }
            }

            @Override
            public void onFinish() {
                if (maskCountDownText != null) {
                    maskCountDownText.setVisibility(View.GONE);
                }
                if (maskCloseButton != null) {
                    maskCloseButton.setVisibility(View.VISIBLE);
                }
            }
        }).start();
    }

}
