/*
 * Wraps rewarded-video loading and playback from the ad SDK behind the AdRewardLoader contract:
 * loadAd fetches and holds one TTRewardVideoAd, and show plays it and then drops it. The shared
 * state is the held ad plus timing and cache fields inherited from AdRewardLoader. The SDK's
 * asynchronous callbacks fill that state, and reset clears it. show only plays an ad that a
 * finished loadAd has stored, and it needs an Activity context; otherwise it just logs. During
 * playback, two interaction listeners forward every SDK event both to the optional
 * AbsExcitingAdEventCallback and to the per-show RewardResultCallback.
 */
package com.bytedance.alralin.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.bytedance.alralin.DungeonFlag;
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.alralin.nounsdk.proguard.ad.AdRewardLoader;
import com.alralin.nounsdk.proguard.ad.RewardLoadListener;
import com.alralin.nounsdk.proguard.ad.RewardResultCallback;
import com.bytedance.ug.sdk.luckycat.utils.UIUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RedRewardAd extends AdRewardLoader {
    /**
     * Created once per instance from the SDK ad manager with the constructor's context; every load
     * request goes through it.
     */
    private TTAdNative adNative;
    /**
     * The one loaded ad, held between a successful load and the next show or reset. Null means
     * nothing is loaded, so the next loadAd fetches a fresh ad.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Optional and may be null; every use below checks for that. It receives load and playback
     * events keyed by rit.
     */
    private AbsExcitingAdEventCallback eventCallback;

    public RedRewardAd(Context context, String codeId, AbsExcitingAdEventCallback absExcitingAdEventCallback) {
        super(context, codeId);
        adNative = TTAdSdk.getAdManager().createAdNative(context);
        eventCallback = absExcitingAdEventCallback;

    }


    /**
     * Clears the inherited loader state first, then drops the held ad so that the next loadAd
     * cannot reuse it.
     */
    @Override
    protected void reset() {
        super.reset();
        rewardVideoAd = null;

    }


    /**
     * Either reports reuse of the held ad as onLoaded(true), or starts an asynchronous SDK load
     * whose outcome arrives later as onLoaded(false) or onLoadError. loadListener is optional and
     * may be null.
     */
    @Override
    public void loadAd(final String rit, final Map<String, String> paramsMap, final RewardLoadListener loadListener) {
        Logger.d("RedRewardAd", "load rit = " + rit);
        // When the inherited isLoading flag is set, the new request is rejected with code 90043
        // instead of being queued.
        if (isLoading) {
            Logger.d("RedRewardAd", "load fail, current rit is loading");
            if (loadListener != null) {
                loadListener.onLoadError(90043, "loading");
            }
            return;
        }
        // A held ad is reused only while the inherited isCacheValid check passes. onLoaded(true)
        // tells the caller that no network load happened.
        if (rewardVideoAd != null && isCacheValid()) {
            if (loadListener != null) {
                loadListener.onLoaded(true);
            }
        } else {
            Logger.d("RedRewardAd", "cache not valid, no cache? " + (rewardVideoAd == null));
            // Wipes the held ad and its timing state before a new request, so an ad that failed
            // isCacheValid can no longer reach show.
            reset();
            Logger.d("RedRewardAd", "preload " + rit + " loadCallback==null?" + (loadListener == null));

            // The accepted express view size is the screen size converted from pixels to dp. The
            // user data is built from paramsMap by the inherited buildUserData.
            final AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(rit)
                    .setSupportDeepLink(true)
                    .setUserData(buildUserData(paramsMap))
                    .setExpressViewAcceptedSize(UIUtils.px2dip(UIUtils.getScreenWidth(context)), UIUtils.px2dip(UIUtils.getScreenHeight(context)))
                    .setOrientation(1)
                    .build();
            // onClickShowAd fires before the request is sent, even though the load may still fail.
            if (eventCallback != null) {
                eventCallback.onClickShowAd(rit);
            }
            // Measured on the elapsed-realtime clock, the same clock used for loadedTime and
            // cachedTime, so intervals between them are comparable and unaffected by wall-clock
            // changes.
            loadStartTime = SystemClock.elapsedRealtime();
            // Snapshot of eventCallback, captured by the SDK callbacks below.
            final AbsExcitingAdEventCallback listener = eventCallback;
            adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    Logger.e("RedRewardAd","onError:" + code + " message:" + message);
                    reset();
                    if (loadListener != null) {
                        loadListener.onLoadError(code, message);
                    }
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    Logger.d("RedRewardAd","onRewardVideoAdLoad");
                    rewardVideoAd = ad;
                    expirationTimestamp = ad.getExpirationTimestamp();
                    //时间戳为onAdLoad时间
                    loadedTime = SystemClock.elapsedRealtime();
                    if (loadListener != null) {
                        loadListener.onLoaded(false);
                    }
                    if (listener != null) {
                        listener.onRewardVideoAdLoad(rit);
                    }
                }

                @Override
                public void onRewardVideoCached() {
                    Logger.d("RedRewardAd","onRewardVideoCached");
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                    Logger.d("RedRewardAd","onRewardVideoCached(TTRewardVideoAd)");
                    if (listener != null) {
                        listener.onRewardVideoCached(rit);
                    }
                    // The identity check stops a cache notice for an ad that reset has since
                    // dropped, or a newer load has replaced, from marking the current ad as
                    // cached.
                    if (ttRewardVideoAd == rewardVideoAd) {
                        isCached = true;
                        //时间戳为onRewardVideoCached时间
                        cachedTime = SystemClock.elapsedRealtime();
                    }
                }

            });
        }
    }


    /**
     * Both listeners are bound before showRewardVideoAd, so they are in place when playback events
     * start. reset then drops the reference, so one loaded ad serves at most one show call.
     */
    @Override
    public void show(final String rit, Context context, RewardResultCallback resultCallBack) {
        Logger.d("RedRewardAd","show");
        // A null or non-Activity context only logs an error. resultCallBack is not notified in
        // that case, nor when no ad is held.
        if (context instanceof Activity) {
            if (rewardVideoAd != null) {
                bindInteractionListener(resultCallBack, rit, rewardVideoAd);

                bindPlayAgainListener(resultCallBack, rit, rewardVideoAd);

                rewardVideoAd.showRewardVideoAd((Activity) context);
                reset();
            } else {
                Logger.e("RedRewardAd","show mTTRewardVideoAd==null");
            }
        } else {
            Logger.e("RedRewardAd","context is not activity or null ; show rit:" + rit + " Error");
        }
    }


    /**
     * Builds the first-playback listener and attaches it with setRewardAdInteractionListener. Each
     * event goes to the event callback with rit and to resultCallback with false as its flag, and
     * both targets are optional.
     */
    private void bindInteractionListener(RewardResultCallback resultCallback, final String rit, final TTRewardVideoAd ad) {
        Logger.d("RedRewardAd","bindVideoAdListeners");
        final AbsExcitingAdEventCallback listener = eventCallback;

        TTRewardVideoAd.RewardAdInteractionListener adInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                Logger.d("RedRewardAd","onAdShow");
                if (resultCallback != null && ad != null) {
                    // mediaExt stays null unless the ad's media extra map holds a reward_ext
                    // entry. If put throws, mediaExt is left as an empty object rather than null.
                    JSONObject mediaExt = null;
                    if (ad.getMediaExtraInfo() != null && ad.getMediaExtraInfo().containsKey("reward_ext")) {
                        try {
                            mediaExt = new JSONObject();
                            mediaExt.put("reward_ext", ad.getMediaExtraInfo().get("reward_ext"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    resultCallback.onShow(mediaExt, false, null);
                }
                if (listener != null) {
                    listener.onAdShow(rit);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                Logger.d("RedRewardAd","onAdVideoBarClick");
                if (listener != null) {
                    listener.onAdVideoBarClick(rit);
                }
                if (resultCallback != null) {
                    resultCallback.onClick(false);
                }
            }

            @Override
            public void onAdClose() {
                Logger.d("RedRewardAd","onAdClose");
                // Here and in the events below, the event callback is told before resultCallback;
                // onAdShow does it the other way round.
                if (listener != null) {
                    listener.onAdClose(rit);
                }
                if (resultCallback != null) {
                    resultCallback.onClose(false);
                }
            }

            @Override
            public void onVideoComplete() {
                Logger.d("RedRewardAd","onVideoComplete");
                if (listener != null) {
                    listener.onVideoComplete(rit);
                }
                if (resultCallback != null) {
                    resultCallback.onVideoComplete(false);
                }
            }

            @Override
            public void onVideoError() {
                Logger.d("RedRewardAd","onVideoError");
                if (listener != null) {
                    listener.onVideoError(rit);
                }
                if (resultCallback != null) {
                    // The SDK callback carries no error details, so resultCallback gets the fixed
                    // code 90041 and the message onVideoError.
                    resultCallback.onError(90041, "onVideoError", false);
                }
            }

            @Override
            public void onSkippedVideo() {
                Logger.d("RedRewardAd","onSkippedVideo");
                if (listener != null) {
                    listener.onSkippedVideo(rit);
                }
                if (resultCallback != null) {
                    resultCallback.onSkip(false);
                }
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle bundle) {
                Logger.d("RedRewardAd","onRewardArrived:" + isRewardValid);
                if (listener != null) {
                    // Bundle.getInt gives 0 and getString gives null when a key is absent, so a
                    // missing amount is reported as 0.
                    int rewardAmount = bundle.getInt("reward_extra_key_reward_amount");
                    String rewardName = bundle.getString("reward_extra_key_reward_name");
                    listener.onRewardVerify(isRewardValid, rewardAmount, rewardName, rit);
                }
                // Only a valid reward reaches resultCallback. An invalid one still reaches the
                // event callback, with isRewardValid false.
                if (isRewardValid && resultCallback != null) {
                    resultCallback.onReward(false);
                }
            }

            // Left empty; rewards are reported through onRewardArrived instead.
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            }
        };

        if (ad != null) {
            Logger.d("RedRewardAd","ad==null?" + (ad == null));
            ad.setRewardAdInteractionListener(adInteractionListener);
        }
    }

    /**
     * Forwards the same events as bindInteractionListener but is attached with
     * setRewardPlayAgainInteractionListener. Every resultCallback call passes true where the
     * first-playback listener passes false, so the receiver can tell the two listeners' events
     * apart. Its onAdShow also carries the DungeonFlag marker.
     */
    private void bindPlayAgainListener(RewardResultCallback resultCallback, final String rit, final TTRewardVideoAd ad) {
        Logger.d("RedRewardAd","bindVideoAdListeners");
        final AbsExcitingAdEventCallback listener = eventCallback;

        TTRewardVideoAd.RewardAdInteractionListener adInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
            @DungeonFlag
            @Override
            public void onAdShow() {
                Logger.d("RedRewardAd","onAdShow");
                if (resultCallback != null && ad != null) {
                    JSONObject mediaExt = null;
                    // Same reward_ext extraction as the first-playback listener: null without the
                    // entry, an empty object if put throws.
                    if (ad.getMediaExtraInfo() != null && ad.getMediaExtraInfo().containsKey("reward_ext")) {
                        try {
                            mediaExt = new JSONObject();
                            mediaExt.put("reward_ext", ad.getMediaExtraInfo().get("reward_ext"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    resultCallback.onShow(mediaExt, true, null);
                }
                if (listener != null) {
                    listener.onAdShow(rit);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                Logger.d("RedRewardAd","onAdVideoBarClick");
                if (listener != null) {
                    listener.onAdVideoBarClick(rit);
                }
                if (resultCallback != null) {
                    resultCallback.onClick(true);
                }
            }

            @Override
            public void onAdClose() {
                Logger.d("RedRewardAd","onAdClose");
                if (listener != null) {
                    listener.onAdClose(rit);
                }
                if (resultCallback != null) {
                    resultCallback.onClose(true);
                }
            }

            @Override
            public void onVideoComplete() {
                Logger.d("RedRewardAd","onVideoComplete");
                if (listener != null) {
                    listener.onVideoComplete(rit);
                }
                if (resultCallback != null) {
                    resultCallback.onVideoComplete(true);
                }
            }

            @Override
            public void onVideoError() {
                Logger.d("RedRewardAd","onVideoError");
                if (listener != null) {
                    listener.onVideoError(rit);
                }
                if (resultCallback != null) {
                    // Same fixed code and message as the first-playback listener, with the flag
                    // set to true.
                    resultCallback.onError(90041, "onVideoError", true);
                }
            }

            @Override
            public void onSkippedVideo() {
                Logger.d("RedRewardAd","onSkippedVideo");
                if (listener != null) {
                    listener.onSkippedVideo(rit);
                }
                if (resultCallback != null) {
                    resultCallback.onSkip(true);
                }
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle bundle) {
                Logger.d("RedRewardAd","onRewardArrived:" + isRewardValid);
                if (listener != null) {
                    // Missing bundle keys give 0 and null here too, as in the first-playback
                    // listener.
                    int rewardAmount = bundle.getInt("reward_extra_key_reward_amount");
                    String rewardName = bundle.getString("reward_extra_key_reward_name");
                    listener.onRewardVerify(isRewardValid, rewardAmount, rewardName, rit);
                }
                if (isRewardValid && resultCallback != null) {
                    resultCallback.onReward(true);
                }
            }

            // Left empty, as in bindInteractionListener.
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            }
        };

        if (ad != null) {
            Logger.d("RedRewardAd","ad==null?" + (ad == null));
            ad.setRewardPlayAgainInteractionListener(adInteractionListener);
        }
    }

}
