/*
 * Runs a full-screen portrait interstitial video ad inside the given Activity. init shows the
 * layout, looks up its views by resource name, attaches playback and click listeners, then fills
 * in the ad data and starts a muted, looping video. A 30-second countdown drives the screen.
 * Playback events pause and resume it. After 5 elapsed seconds the close button appears. An
 * optional tap-to-download mask shows at second 5 and hides at second 8. At zero the video stops,
 * an end card replaces the bottom bar, and the mask returns with a 2-second countdown of its own.
 * remainingTime is shared by the timer and the close listener, and decides whether a close counts
 * as a skip. hasPlayed records the first onPlay.
 */
package com.ss.union.game.sdk.ad.diy.interstitial.ui;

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
import com.ss.union.game.sdk.ad.diy.interstitial.b.AbsDiyInterstitialShower;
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
 * Works with activity and ad from the base class, and reports through the base-class hooks onShow,
 * onSkip, onClose, onFail and onClick2; this class only decides when each hook is called.
 */
class InterstitialFullPortrait extends InterstitialAdPresenter {
    /**
     * Length of the main countdown. Tick values are subtracted from it directly and shown with an
     * "s" suffix, so both count whole seconds: 30 ticks of 1 second.
     */
    private static final int DEFAULT_DURATION = 30;

    private SSVideoView videoView;
    private ImageView coverImage;
    private View headerContainer;
    private ImageView muteIcon;
    private TextView feedbackButton;
    private View countDownContainer;
    private TextView countDownText;
    private View closeButton;

    private DIYAdNiceImageView iconImage;
    private TextView nameText;
    private View bottomContainer;
    private DIYAdStarView starView;
    private TextView scoreText;
    private ImageView hotIcon;
    private TextView hotLabel;
    private DIYDownloadButton downloadButton;
    private View fiveElementsContainer;
    private TextView developerText;
    private TextView versionText;
    private TextView permissionText;
    private TextView privacyText;

    private View endCardContainer;
    private DIYAdNiceImageView endCardIcon;
    private TextView endCardName;
    private TextView endCardIntro;
    private View endCardHotGame;
    private TextView endCardSource;
    private DIYAdStarView endCardStar;
    private DIYDownloadButton endCardDownloadButton;
    private TextView endCardDeveloperText;
    private View endCardVersionContainer;
    private TextView endCardVersionText;
    private TextView endCardPermissionText;
    private TextView endCardPrivacyText;

    private View maskContainer;
    private ImageView maskHand;
    private View maskCountDownContainer;
    private TextView maskCountDownText;
    private ImageView maskCloseButton;

    /**
     * Becomes true on the first onPlay callback. It makes onShow fire only once, and destroy calls
     * onClick2 only when it is true.
     */
    private boolean hasPlayed = false;
    /**
     * Main countdown, created in startCountDown. The play listener pauses and resumes it, and
     * destroy cancels it.
     */
    private CountDownUtils.ITimer countDownTimer;
    /**
     * Seconds left as last reported by the timer. It starts at the full 30, so a close before the
     * first tick is still reported as a skip. It reaches 0 on the final tick, after which closing
     * only finishes the activity.
     */
    private long remainingTime = DEFAULT_DURATION;

    InterstitialFullPortrait(Activity activity, DiyAdInfo adInfo, AbsDiyInterstitialShower.ShowListener listener) {
        super(activity, adInfo, listener);
    }

    @Override
    public void init() {
        // The content view must be set before bindViews, because every lookup there searches this
        // layout by resource name.
        activity.setContentView(ResourceUtils.getLayoutIdByName("lg_diy_ad_portrait_activity_interstitial_full_portrait"));

        bindViews();

        // Listeners are registered before fillContent starts the video, so the play listener is
        // already in place for the first onPlay.
        bindListeners();

        fillContent();
    }

    /**
     * Each cast assumes the named view has the declared widget type. All later code null-checks
     * these fields before using them.
     */
    private void bindViews() {
        videoView = (SSVideoView) findViewByName("lg_diy_ad_interstitial_full_portrait_video");
        coverImage = (ImageView) findViewByName("lg_diy_ad_interstitial_full_portrait_video_cover");
        headerContainer = findViewByName("lg_diy_ad_interstitial_full_portrait_header_container");
        muteIcon = (ImageView) findViewByName("lg_diy_ad_interstitial_full_portrait_mute_icon");
        feedbackButton = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_feed_back");
        countDownContainer = findViewByName("lg_diy_ad_interstitial_full_portrait_video_count_down_container");
        countDownText = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_count_down");
        closeButton = findViewByName("lg_diy_ad_interstitial_full_portrait_close");
        iconImage = (DIYAdNiceImageView) findViewByName("lg_diy_ad_interstitial_full_portrait_icon");
        nameText = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_name");
        bottomContainer = findViewByName("lg_diy_ad_interstitial_full_portrait_bottom_container");
        starView = (DIYAdStarView) findViewByName("lg_diy_ad_interstitial_full_portrait_star");
        scoreText = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_score");
        hotIcon = (ImageView) findViewByName("lg_diy_ad_interstitial_full_portrait_hot_icon");
        hotLabel = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_hot_label");
        downloadButton = (DIYDownloadButton) findViewByName("lg_diy_ad_interstitial_full_portrait_download");
        fiveElementsContainer = findViewByName("lg_diy_ad_interstitial_full_portrait_five_elements_container");
        developerText = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_developer_name");
        versionText = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_version_name");
        permissionText = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_permission");
        privacyText = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_privacy");
        endCardContainer = findViewByName("lg_diy_ad_interstitial_full_portrait_endcard_container");
        endCardIcon = (DIYAdNiceImageView) findViewByName("lg_diy_ad_interstitial_full_portrait_endcard_icon");
        endCardName = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_endcard_name");
        endCardIntro = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_endcard_intro");
        endCardHotGame = findViewByName("lg_diy_ad_interstitial_full_portrait_endcard_hot_game");
        endCardSource = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_endcard_source");
        endCardStar = (DIYAdStarView) findViewByName("lg_diy_ad_interstitial_full_portrait_endcard_star");
        endCardDownloadButton = (DIYDownloadButton) findViewByName("lg_diy_ad_interstitial_full_portrait_endcard_download");
        endCardDeveloperText = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_endcard_developer_name");
        endCardVersionContainer = findViewByName("lg_diy_ad_interstitial_full_portrait_endcard_version_name_container");
        endCardVersionText = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_endcard_version_name");
        endCardPermissionText = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_endcard_permission");
        endCardPrivacyText = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_endcard_privacy");
        maskContainer = findViewByName("lg_diy_ad_interstitial_full_portrait_mask_container");
        maskHand = (ImageView) findViewByName("lg_diy_ad_interstitial_full_portrait_mask_hand");
        maskCountDownContainer = findViewByName("lg_diy_ad_interstitial_full_portrait_mask_count_down_container");
        maskCountDownText = (TextView) findViewByName("lg_diy_ad_interstitial_full_portrait_mask_count_down");
        maskCloseButton = (ImageView) findViewByName("lg_diy_ad_interstitial_full_portrait_mask_close");
    }

    /**
     * Each listener is attached only if its view was found. Several listeners are shared between a
     * bottom-bar view and its end-card counterpart.
     */
    private void bindListeners() {
        if (videoView != null) {
            // Video state gates the countdown. Buffering, seeking, pausing and errors pause it,
            // while buffer end, seek end and play resume it. As a result the 30 seconds count only
            // while the video is actually playing.
            videoView.registerPlayListener(new ISSVideoPlayListener() {
                @Override
                public void onBlockStart() {
                    pauseTimer();
                }

                @Override
                public void onBlockEnd() {
                    resumeTimer();
                }

                @Override
                public void onSeekStart() {
                    pauseTimer();
                }

                @Override
                public void onSeekEnd() {
                    resumeTimer();
                }

                @Override
                public void onPrepared() {

                }

                @Override
                public void onPlay() {
                    resumeTimer();
                    // Only the first play reports the impression. Later onPlay calls, such as
                    // after a pause or buffering, just resume the timer.
                    if (!hasPlayed) {
                        onShow();
                        hasPlayed = true;
                    }
                }

                @Override
                public void onPause() {
                    pauseTimer();
                }

                @Override
                public void onBufferingUpdate(int i) {

                }

                @Override
                public void onPreparing() {

                }

                @Override
                public void onError(int i, String s) {
                    // A playback error stops the countdown and closes the activity at once,
                    // whether or not the video had started playing.
                    pauseTimer();
                    if (hasPlayed) {
                    }
                    if (activity != null) {
                        activity.finish();
                    }
                }

                @Override
                public void onPlayCompletion() {

                }

                @Override
                public void onPlayProgress(int i, int i1, int i2) {

                }

                @Override
                public void onVideoSizeChange(int i, int i1) {

                }
            });
        }
        if (muteIcon != null) {
            muteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (videoView != null) {
                        // The mute state is read back from the player on every tap instead of
                        // being kept in a field, and the icon is swapped to match the new state.
                        // The video starts muted because fillContent calls closeVolume before
                        // start.
                        if (videoView.isCloseVolume()) {
                            DiyAdLog.log("DIYInterstitialFullModelPortrait open volume");
                            videoView.openVolume();
                            muteIcon.setImageResource(ResourceUtils.getDrawableIdByName("lg_ic_diy_ad_video_audio_on"));
                        } else {
                            DiyAdLog.log("DIYInterstitialFullModelPortrait close volume");
                            videoView.closeVolume();
                            muteIcon.setImageResource(ResourceUtils.getDrawableIdByName("lg_ic_diy_ad_video_audio_off"));
                        }
                    }
                }
            });
        }
        if (feedbackButton != null) {
            feedbackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DiyAdLog.log("DIYInterstitialFullModelPortrait start show feedback");
                    // Opens the feedback window anchored to this button. showFeedback disables the
                    // button while the window is showing.
                    showFeedback();
                }
            });
        }
        // One listener serves both the header close button and the mask close button. While the
        // countdown is above 0, closing is reported through onSkip before the activity finishes.
        // Once it reaches 0, the activity just finishes.
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remainingTime <= 0) {
                    DiyAdLog.log("DIYInterstitialFullModelPortrait mRemainingTime <=0, close activity");
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    DiyAdLog.log("DIYInterstitialFullModelPortrait mRemainingTime > 0, skip activity");
                    onSkip();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        };
        if (closeButton != null) {
            closeButton.setOnClickListener(closeListener);
        }
        if (maskCloseButton != null) {
            maskCloseButton.setOnClickListener(closeListener);
        }
        // The bottom-bar and end-card download buttons both go through onDownloadClick. That
        // method refreshes only the bottom button's background, whichever button was tapped.
        if (downloadButton != null) {
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DiyAdLog.log("DIYInterstitialFullModelPortrait bottom download click");
                    onDownloadClick();
                }
            });
        }
        if (endCardDownloadButton != null) {
            endCardDownloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DiyAdLog.log("DIYInterstitialFullModelPortrait EndCard download click");
                    onDownloadClick();
                }
            });
        }
        // Shared by the bottom-bar and end-card permission labels, so both open the same action.
        View.OnClickListener permissionListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiyAdLog.log("DIYInterstitialFullModelPortrait start show game permission");
                showGamePermission();
            }
        };
        if (permissionText != null) {
            permissionText.setOnClickListener(permissionListener);
        }
        if (endCardPermissionText != null) {
            endCardPermissionText.setOnClickListener(permissionListener);
        }
        // Shared by the bottom-bar and end-card privacy labels, in the same way as the permission
        // listener.
        View.OnClickListener privacyListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiyAdLog.log("DIYInterstitialFullModelPortrait start show game privacy");
                showGamePrivacy();
            }
        };
        if (privacyText != null) {
            privacyText.setOnClickListener(privacyListener);
        }
        if (endCardPrivacyText != null) {
            endCardPrivacyText.setOnClickListener(privacyListener);
        }
    }

    private void fillContent() {
        // Only creates the main timer. Unlike startMaskCountDown, no start() is called here. The
        // only later calls on it are resume and pause from the play listener and cancel in
        // destroy.
        startCountDown();
        // The same border colour, a 0.1 dp border width and a 14 dp corner radius are applied to
        // the bottom-bar icon and the end-card icon. The dp values are converted to pixels with
        // dip2Px.
        int strokeColor = Color.parseColor("#1a2b2318");
        float strokeWidth = UIUtils.dip2Px(0.1f);
        float radius = UIUtils.dip2Px(14);
        if (iconImage != null) {
            iconImage.setBorderColor(strokeColor);
            iconImage.setBorderWidth(strokeWidth);
            iconImage.setCornerRadius(radius, true);
            iconImage.setCircle(false);
        }
        if (endCardIcon != null) {
            endCardIcon.setBorderColor(strokeColor);
            endCardIcon.setBorderWidth(strokeWidth);
            endCardIcon.setCornerRadius(radius, true);
            endCardIcon.setCircle(false);
        }
        // An empty or null icon URL makes both icons fall back to a bundled drawable. Otherwise
        // Glide loads the same URL into both icons without its transition animation.
        String iconUrl = ad.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            if (iconImage != null) {
                Glide.with(iconImage.getContext())
                        .load(ad.getIconUrl())
                        .dontAnimate()
                        .into(iconImage);
            }
            if (endCardIcon != null) {
                Glide.with(endCardIcon.getContext())
                        .load(ad.getIconUrl())
                        .dontAnimate()
                        .into(endCardIcon);
            }
        } else {
            if (iconImage != null) {
                iconImage.setImageResource(ResourceUtils.getDrawableIdByName("lg_ic_diy_ad_wangzhazha"));
            }
            if (endCardIcon != null) {
                endCardIcon.setImageResource(ResourceUtils.getDrawableIdByName("lg_ic_diy_ad_wangzhazha"));
            }
        }
        if (nameText != null) {
            nameText.setText(ad.getAppName());
        }
        if (endCardName != null) {
            endCardName.setText(ad.getAppName());
        }
        // The star count chooses between a rating display and a "hot" display, on both the bottom
        // bar and the end card. Any value above 0 shows the stars and the score and hides the hot
        // markers. A value of 0 or below does the reverse.
        int startCount = ad.getStarCount();
        if (startCount > 0) {
            DiyAdLog.log("DIYInterstitialFullModelPortrait startCount>0, start show star view");
            if (starView != null) {
                starView.setVisibility(View.VISIBLE);
                starView.setIconLayout(UIUtils.dip2Px(20), 0);
                starView.setSelectHalfStarCount(startCount);
                starView.invalidate();
            }
            if (scoreText != null) {
                scoreText.setVisibility(View.VISIBLE);
                scoreText.setText(ad.getScore());
            }

            if (hotIcon != null) {
                hotIcon.setVisibility(View.GONE);
            }
            if (hotLabel != null) {
                hotLabel.setVisibility(View.GONE);
            }

            if (endCardStar != null) {
                endCardStar.setVisibility(View.VISIBLE);
                endCardStar.setIconLayout(UIUtils.dip2Px(20), 0);
                endCardStar.setSelectHalfStarCount(startCount);
                endCardStar.invalidate();
            }
            if (endCardSource != null) {
                endCardSource.setVisibility(View.VISIBLE);
                endCardSource.setText(ad.getScore());
            }

            if (endCardHotGame != null) {
                endCardHotGame.setVisibility(View.GONE);
            }

            // When the rating row is shown, the end-card download button gets a 24 dp top margin.
            // The hot-game branch below uses 60 dp instead. The margin is applied only when the
            // button's layout params are MarginLayoutParams.
            int marginTop = UIUtils.dip2Px(24);
            if (endCardDownloadButton != null) {
                ViewGroup.LayoutParams params = endCardDownloadButton.getLayoutParams();
                if (params != null && params instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) params).topMargin = marginTop;
                    endCardDownloadButton.setLayoutParams(params);
                }
            }
        } else {
            // Without stars, the hot icon and label take the place of the rating on the bottom
            // bar, and the hot-game view takes its place on the end card.
            DiyAdLog.log("DIYInterstitialFullModelPortrait startCount<=0, start show hot game");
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

            if (endCardStar != null) {
                endCardStar.setVisibility(View.GONE);
            }
            if (endCardSource != null) {
                endCardSource.setVisibility(View.GONE);
            }

            int marginTop = UIUtils.dip2Px(60);
            if (endCardDownloadButton != null) {
                ViewGroup.LayoutParams params = endCardDownloadButton.getLayoutParams();
                if (params != null && params instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) params).topMargin = marginTop;
                    endCardDownloadButton.setLayoutParams(params);
                }
            }
        }
        // An empty or null developer hides the bottom five-elements container and the end-card
        // developer and version rows. Otherwise the bottom bar and the end card both get the same
        // prefixed developer and version strings.
        String developer = ad.getDeveloper();
        if (TextUtils.isEmpty(developer)) {
            DiyAdLog.log("DIYInterstitialFullModelPortrait hide five element");
            if (fiveElementsContainer != null) {
                fiveElementsContainer.setVisibility(View.GONE);
            }
            if (endCardDeveloperText != null) {
                endCardDeveloperText.setVisibility(View.GONE);
            }
            if (endCardVersionContainer != null) {
                endCardVersionContainer.setVisibility(View.GONE);
            }
        } else {
            DiyAdLog.log("DIYInterstitialFullModelPortrait show five element");
            // The Chinese prefixes are the visible labels placed before the developer and version
            // values. The same strings are reused for the bottom bar and the end card.
            String developerString = "开发者：" + ad.getDeveloper();
            if (developerText != null) {
                developerText.setText(developerString);
            }
            if (endCardDeveloperText != null) {
                endCardDeveloperText.setText(developerString);
            }
            String versionString = "版本号：" + ad.getVersionName();
            if (versionText != null) {
                versionText.setText(versionString);
            }
            if (endCardVersionText != null) {
                endCardVersionText.setText(versionString);
            }
        }
        if (endCardIntro != null) {
            endCardIntro.setText(ad.getDescription());
        }
        // Both download buttons get the same translucent background, a 50 dp corner radius and a
        // blue progress colour. bindAdModel then ties each button to this activity and ad.
        int bgColor = Color.parseColor("#082b2318");
        int cornerRadius = UIUtils.dip2Px(50);
        int progressColor = Color.parseColor("#1579FF");
        if (downloadButton != null) {
            downloadButton.setBackgroundColor(bgColor);
            downloadButton.setConnerRadius(cornerRadius);
            downloadButton.setProgressColor(progressColor);
            downloadButton.bindAdModel(activity, ad);
        }
        if (endCardDownloadButton != null) {
            endCardDownloadButton.setBackgroundColor(bgColor);
            endCardDownloadButton.setConnerRadius(cornerRadius);
            endCardDownloadButton.setProgressColor(progressColor);
            endCardDownloadButton.bindAdModel(activity, ad);
        }

        // The cover is loaded up front only when a cover URL exists. updateTimer makes it visible
        // at the end of the countdown, behind the end card.
        if (coverImage != null && !TextUtils.isEmpty(ad.getCoverUrl())) {
            Glide.with(coverImage.getContext())
                    .load(ad.getCoverUrl())
                    .dontAnimate()
                    .into(coverImage);
        }
        // The player is stopped first, then muted and set to loop before the path is given and
        // playback starts. Because the video loops, the end of the ad is decided by the countdown
        // and not by onPlayCompletion, which does nothing.
        if (videoView != null) {
            videoView.stop();
            videoView.closeVolume();
            videoView.setLoopingPlay(true);
            videoView.setVideoPath(ad.getVideoUrl());
            videoView.start();
        }
    }

    /**
     * Forwards the activity's resume to the player.
     */
    @Override
    public void resume() {
        if (videoView != null) {
            videoView.activityResume();
        }
    }

    /**
     * Forwards the activity's pause to the player.
     */
    @Override
    public void pause() {
        if (videoView != null) {
            videoView.activityPause();
        }
    }

    @Override
    public void start2() {

    }

    @Override
    public void stop() {

    }

    /**
     * onClick2 is reported only if the video ever played. The video is then stopped and the main
     * countdown cancelled. The mask countdown is not stored, so it is not cancelled here.
     */
    @Override
    public void destroy() {
        if (hasPlayed) {
            onClick2();
        }
        if (videoView != null) {
            videoView.stop();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Shows the ad's feedback reasons in a window anchored to the feedback button. The button is
     * disabled while the window is showing, so a second tap cannot open another one. Choosing a
     * reason shows a thank-you toast and reports the reason name through onFail. After the window
     * closes, the button is re-enabled 100 ms later instead of immediately.
     */
    private void showFeedback() {
        FeedbackWindow.showFeedbackWindow(activity, feedbackButton, ad.getFeedbackReasons(), new FeedbackWindow.FeedbackListener() {
            @Override
            public void onShown() {
                DiyAdLog.log("DIYInterstitialFullModelPortrait feedback show success");
                if (feedbackButton != null) {
                    feedbackButton.setEnabled(false);
                }
            }

            @Override
            public void onItemSelected(String itemName) {
                DiyAdLog.log("DIYInterstitialFullModelPortrait feedback item click " + itemName);
                ToastUtils.getInstance().toast("感谢你的反馈！" + "\n" + "我们将为你带来更优质的广告体验");
                InterstitialFullPortrait.this.onFail(itemName);
            }

            @Override
            public void onDismissed() {
                DiyAdLog.log("DIYInterstitialFullModelPortrait feedback close");
                if (feedbackButton != null) {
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

    /**
     * Used by both download buttons and by the mask. Each time, onClose is reported before the
     * bottom button's background is updated.
     */
    private void onDownloadClick() {
        onClose();
        if (downloadButton != null) {
            downloadButton.updateBackgroundPath();
        }
    }

    /**
     * The timer is created for 30 one-second ticks. Each tick's remaining count goes to
     * updateTimer together with the total of 30. onFinish is empty, so the end-of-ad work depends
     * on updateTimer receiving a final tick of 0 or less.
     */
    private void startCountDown() {
        countDownTimer = CountDownUtils.createTimer(DEFAULT_DURATION, 1, TimeUnit.SECONDS, new CountDownUtils.OnCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                updateTimer(millisUntilFinished, DEFAULT_DURATION);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void pauseTimer() {
        DiyAdLog.log("DIYInterstitialFullModelPortrait pause timer");
        if (countDownTimer != null) {
            countDownTimer.pause();
        }
    }

    private void resumeTimer() {
        DiyAdLog.log("DIYInterstitialFullModelPortrait resume timer");
        if (countDownTimer != null) {
            countDownTimer.resume();
        }
    }

    /**
     * Trace: a tick of 25 means 5 seconds played; 5 is not above 5, so the close button stays
     * hidden, while updateMask may show the mask. A tick of 24 means 6 seconds played, so the
     * close button appears and the text reads "24s". A tick of 0 takes the end-card branch.
     */
    private void updateTimer(long millisUntilFinished, long totalTime) {
        remainingTime = millisUntilFinished;
        if ((totalTime - millisUntilFinished) > 5) {
            // The visibility check makes the close button switch to VISIBLE only once. Later ticks
            // skip both the call and the log line.
            if (closeButton != null && closeButton.getVisibility() != View.VISIBLE) {
                DiyAdLog.log("DIYInterstitialFullModelPortrait playTime > 5, show close button");
                closeButton.setVisibility(View.VISIBLE);
            }
        }
        if (millisUntilFinished > 0) {
            if (countDownText != null) {
                countDownText.setText(millisUntilFinished + "s");
            }
        } else {
            DiyAdLog.log("DIYInterstitialFullModelPortrait timer end");
            if (countDownText != null) {
                countDownText.setVisibility(View.GONE);
            }
            // The close button's left margin is set to 0 once the countdown text is gone. This
            // applies only when its layout params are MarginLayoutParams.
            if (closeButton != null) {
                ViewGroup.LayoutParams params = closeButton.getLayoutParams();
                if (params != null && params instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) params).leftMargin = 0;
                    closeButton.setLayoutParams(params);
                }
            }

            // At the end of the countdown the looping video is stopped and the end card is shown
            // over the cover. The bottom bar and the five-elements container are hidden whatever
            // the developer value was.
            if (videoView != null) {
                videoView.stop();
            }

            if (endCardContainer != null) {
                endCardContainer.setVisibility(View.VISIBLE);
            }
            if (bottomContainer != null) {
                bottomContainer.setVisibility(View.GONE);
            }
            if (fiveElementsContainer != null) {
                fiveElementsContainer.setVisibility(View.GONE);
            }
            if (coverImage != null) {
                coverImage.setVisibility(View.VISIBLE);
            }
        }
        // isTimerFinish is true only for exactly 0, whereas the branch above also treats negative
        // values as finished.
        updateMask(millisUntilFinished, totalTime, (millisUntilFinished == 0));
    }

    // Shows the mask after 5 seconds of play, hides it at 8 seconds and shows it again when the timer ends
    private void updateMask(long millisUntilFinished, long totalTime, boolean isTimerFinish) {
        // Does nothing when the ad has the mask disabled. In that case the header close button
        // stays the only way out, and the countdown containers are never swapped.
        if (!ad.isMaskEnabled()) {
            return;
        }
        if (maskContainer == null) {
            return;
        }
        // Trace: a tick of 25 gives 5 seconds played and shows the mask. A tick of 22 gives 8
        // seconds played and hides it. The visibility checks keep each step from repeating, and
        // they require the mask to start out GONE for the show at second 5 to happen.
        long playTime = totalTime - millisUntilFinished;
        if (playTime == 5 && maskContainer.getVisibility() == View.GONE) {
            DiyAdLog.log("DIYInterstitialFullModelPortrait playTime = 5, show mask");
            showMask();
        } else if (playTime == 8 && maskContainer.getVisibility() == View.VISIBLE) {
            DiyAdLog.log("DIYInterstitialFullModelPortrait playTime = 8, hide mask");
            hideMask();
        } else if (isTimerFinish) {
            DiyAdLog.log("DIYInterstitialFullModelPortrait timer end, show mask");
            showMask();
            if (countDownContainer != null) {
                countDownContainer.setVisibility(View.GONE);
            }
            if (maskCountDownContainer != null) {
                maskCountDownContainer.setVisibility(View.VISIBLE);
            }
            startMaskCountDown();
        }
    }

    private void showMask() {
        // Returns without touching any view once the activity is finishing or destroyed. A tick
        // arriving then shows nothing.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        if (maskContainer != null) {
            maskContainer.setVisibility(View.VISIBLE);
            // The whole mask acts as a download tap. The listener is attached again on every show.
            maskContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDownloadClick();
                }
            });
            playRevealAnimation();
        }
        // The hand is loaded as a GIF each time the mask is shown. hideMask resets the view to the
        // same drawable through setImageResource.
        if (maskHand != null) {
            Glide.with(maskHand.getContext())
                    .asGif()
                    .load(ResourceUtils.getDrawableIdByName("lg_ic_diy_ad_mask_hand"))
                    .into(maskHand);
        }
    }

    /**
     * Only runs on Lollipop and later. On older versions the mask simply appears. The reveal is
     * centred on the screen and grows from a third of the width to the full height over 500 ms.
     * For example, a 1080×2340 screen gives centre (540, 1170), start radius 360 and end radius
     * 2340.
     */
    private void playRevealAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int width = UIUtils.getScreenWidth();
            int height = UIUtils.getScreenHeight();
            // Width and height come from the screen size, not from the mask view, so the centre is
            // the screen centre only if the mask fills the screen.
            Animator anim = ViewAnimationUtils.createCircularReveal(maskContainer, width / 2, height / 2, width / 3, height);
            anim.setDuration(500);
            anim.setInterpolator(new AccelerateInterpolator());
            anim.start();
        }
    }

    /**
     * Hides the mask and sets the hand back to its plain resource image. The next showMask loads
     * the GIF again.
     */
    private void hideMask() {
        if (maskContainer != null) {
            maskContainer.setVisibility(View.GONE);
        }
        if (maskHand != null) {
            maskHand.setImageResource(ResourceUtils.getDrawableIdByName("lg_ic_diy_ad_mask_hand"));
        }
    }

    /**
     * A separate 2-second timer, started immediately and not stored. Each tick shows the seconds
     * left. When it finishes, the countdown text is hidden and the mask close button appears. That
     * button's shared listener only finishes the activity, because remainingTime is already 0 by
     * then.
     */
    private void startMaskCountDown() {
        CountDownUtils.createTimer(2, 1, TimeUnit.SECONDS, new CountDownUtils.OnCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                if (maskCountDownText != null) {
                    maskCountDownText.setText(millisUntilFinished + "s");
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

    private void showGamePermission() {
    }

    private void showGamePrivacy() {
    }
}
