/*
 * Wraps a mediation reward-video ad. It shows the ad on the main thread and relays each of the
 * ad's playback events to a caller-supplied InteractionCallback, also on the main thread. Every
 * show call first rebinds a listener that captures the callback set at that moment, so
 * setInteractionCallback must come before showRewardAd for events to reach it. When the show event
 * fires and the distribution option is on, the ecpm string from the ad's media extras is posted to
 * a server; the returned ad_info is kept in ecpmJson and handed to the callback as a JSON string.
 * Otherwise the callback gets ecpmToJson of the ad's own show ecpm.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.slot.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.core.base.config.GameOptionConfig;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoAdImpl implements LGMediationAdRewardVideoAd {
    private final LGMediationAdRewardVideoAdDTO adDto;
    private GMRewardAd rewardAd;
    private InteractionCallback callback;

    /**
     * Filled only by saveAdInfo after a successful show-ecpm request, and replaced on each later
     * success. It stays null until then, so a failed first request or a response without ad_info
     * makes onRewardedAdShow receive null.
     */
    public JSONObject ecpmJson = null;

    public RewardVideoAdImpl(GMRewardAd rewardAd, LGMediationAdRewardVideoAdDTO adDto) {
        this.rewardAd = rewardAd;
        this.adDto = adDto;
    }

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isReady() {
        // Null-guarded, so a wrapper built with a null ad reports not ready instead of throwing.
        return null != rewardAd && rewardAd.isReady();
    }

    @Override
    public void destroy() {
        if (null != rewardAd) {
            rewardAd.destroy();
        }
    }

    @Override
    public void showRewardAd(final Activity activity) {
        // Off the main thread, this posts the same call to the main thread and returns; the
        // re-entered call passes this check and goes on to show.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    showRewardAd(activity);
                }
            });
            return;
        }
        AdLogger.log("showRewardAd() start");
        if (null != rewardAd) {
            // The listener is bound just before showing, so it captures the callback field as it
            // is now; a callback set after this call is not seen by this show's events.
            bindRewardListener(rewardAd, callback);
            rewardAd.showRewardAd(activity);
        }
    }

    @Override
    public void showRewardAd(final Activity activity, final TTAdConstant.GroMoreRitScenes scenes, final String customScenes) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    showRewardAd(activity, scenes, customScenes);
                }
            });
            return;
        }
        // A null scene falls back to the plain show, so no extras map is sent and customScenes is
        // ignored.
        if (null == scenes) {
            showRewardAd(activity);
            return;
        }
        // Extras are keyed by the mediation SDK's own keys; customScenes is stored even when it is
        // null.
        Map<TTAdConstant.GroMoreExtraKey, Object> extraObject = new HashMap<>();
        extraObject.put(TTAdConstant.GroMoreExtraKey.RIT_SCENES, scenes);
        extraObject.put(TTAdConstant.GroMoreExtraKey.CUSTOMIZE_RIT_SCENES, customScenes);

        AdLogger.log("showRewardAd() with scenes start");
        if (null != rewardAd) {
            bindRewardListener(rewardAd, callback);
            rewardAd.showRewardAd(activity, extraObject);
        }
    }

    /**
     * Replaces the ad's listener with one that logs each SDK event on the calling thread, then
     * posts the forwarding to the main thread. The callback methods therefore always run on the
     * main thread. When the captured callback is null, the event is logged and dropped.
     */
    private void bindRewardListener(final GMRewardAd gmRewardAd, final InteractionCallback interactionCallback) {
        gmRewardAd.setRewardAdListener(new GMRewardedAdListener() {
            /**
             * 广告展示
             */
            @Override
            public void onRewardedAdShow() {
                AdLogger.log("showRewardAd() show");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // On the distribution path, the show callback waits for the network round
                        // trip in fetchShowEcpm, whether it succeeds or fails. The other path
                        // reports at once with the SDK's own ecpm data.
                        if (GameOptionConfig.GameOption.OtherConfig.isDistribution()) {
                            String strPreEcpm = null;
                            if (gmRewardAd != null) {
                                Map<String, Object> mediaExtraInfo = gmRewardAd.getMediaExtraInfo();
                                // The instanceof check also rejects a missing key or a non-string
                                // value, leaving strPreEcpm null; that null is still passed on as
                                // the ad_info parameter.
                                if (mediaExtraInfo != null && mediaExtraInfo.get("get_show_ecpm_info") instanceof String) {
                                    strPreEcpm = (String) mediaExtraInfo.get("get_show_ecpm_info");
                                }
                            }
                            fetchShowEcpm(strPreEcpm, interactionCallback);
                        } else {
                            if (null == interactionCallback) {
                                AdLogger.log("RewardVideoAd InteractionCallback is null");
                            } else {
                                // The SDK's show ecpm is serialized with the same camelCase field
                                // names that saveAdInfo writes, so both paths give the callback
                                // the same JSON shape.
                                interactionCallback.onRewardedAdShow(ecpmToJson(getEcpm()));
                            }
                        }
                    }
                });
            }

            /**
             * 广告展示失败
             */
            @Override
            public void onRewardedAdShowFail(final AdError error) {
                AdLogger.log("showRewardAd() onRewardedAdShowFail code = " + error.code + "--message = " + error.message);
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null == interactionCallback) {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        } else {
                            interactionCallback.onRewardedAdShowFail(error.code, error.message);
                        }
                    }
                });
            }

            /**
             * 点击
             */
            @Override
            public void onRewardClick() {
                AdLogger.log("showRewardAd() click");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null == interactionCallback) {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        } else {
                            interactionCallback.onRewardClick();
                        }
                    }
                });
            }

            /**
             * 关闭
             */
            @Override
            public void onRewardedAdClosed() {
                AdLogger.log("showRewardAd() close");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null == interactionCallback) {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        } else {
                            interactionCallback.onRewardedAdClosed();
                        }
                    }
                });
            }

            /**
             * 播放完成
             */
            @Override
            public void onVideoComplete() {
                AdLogger.log("showRewardAd() complete");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null == interactionCallback) {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        } else {
                            interactionCallback.onVideoComplete();
                        }
                    }
                });
            }

            /**
             * 播放出错
             */
            @Override
            public void onVideoError() {
                AdLogger.log("showRewardAd() error");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null == interactionCallback) {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        } else {
                            interactionCallback.onVideoError();
                        }
                    }
                });
            }

            /**
             * 激励校验结果回调
             */
            @Override
            public void onRewardVerify(final RewardItem rewardItem) {
                // Reward fields are read on the SDK's thread and copied into finals, so the posted
                // runnable never touches rewardItem later. A null or empty reward name becomes "",
                // so the callback never receives null for it.
                final boolean rewardVerify = rewardItem.rewardVerify();
                final float amount = rewardItem.getAmount();
                final String rewardName;
                if (TextUtils.isEmpty(rewardItem.getRewardName())) {
                    rewardName = "";
                } else {
                    rewardName = rewardItem.getRewardName();
                }
                AdLogger.log("showRewardAd() reward verify rewardVerify= " + rewardVerify + " amount= " + amount + " rewardName= " + rewardName);

                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null == interactionCallback) {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        } else {
                            interactionCallback.onRewardVerify(rewardVerify, amount, rewardName);
                        }
                    }
                });
            }

            /**
             * 广告跳过
             */
            @Override
            public void onSkippedVideo() {
                AdLogger.log("showRewardAd() skip");

                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null == interactionCallback) {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        } else {
                            interactionCallback.onSkippedVideo();
                        }
                    }
                });
            }
        });
    }

    @Override
    public GMAdEcpmInfo getEcpm() {
        // Returns null when the wrapper holds no ad, rather than throwing.
        return null == rewardAd ? null : rewardAd.getShowEcpm();
    }

    /**
     * Maps each getter of the ecpm info to a camelCase key. With Android's JSONObject, putting a
     * null value removes the key, so any null field is absent from the output. A JSONException
     * from put is printed, and whatever was filled so far is still returned.
     */
    public String ecpmToJson(GMAdEcpmInfo ecpmInfo) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("adnName", ecpmInfo.getAdnName());
            obj.put("slotID", ecpmInfo.getAdNetworkRitId());
            obj.put("ecpm", ecpmInfo.getPreEcpm());
            obj.put("adRitType", ecpmInfo.getRitType());
            obj.put("scenarioId", ecpmInfo.getScenarioId());
            obj.put("segmentId", ecpmInfo.getSegmentId());
            obj.put("abtestId", ecpmInfo.getAbTestId());
            obj.put("channel", ecpmInfo.getChannel());
            obj.put("subChannel", ecpmInfo.getSubChannel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @Override
    public String getPreEcpm() {
        // Returns "" rather than null when there is no ad, so callers can concatenate or compare
        // the result without a null check.
        return null == rewardAd ? "" : rewardAd.getPreEcpm();
    }

    /**
     * Posts the ad's ecpm info string as ad_info. Connect, write and read are each capped at 2
     * seconds, which bounds how long the deferred show callback can wait. Both the success and the
     * error branch end by calling onRewardedAdShow with getEcpmJson.
     */
    public void fetchShowEcpm(final String ecpmInfo, final InteractionCallback interactionCallback) {
        CoreNetClient.post(CoreUrls.URL_GET_SHOW_ECPM)
                .param("ad_info", ecpmInfo)
                .timeoutConnSecond(2) // 连接超时时间2s
                .timeoutWriteSecond(2) // 写入超时时间2s
                .timeoutReadSecond(2)
                .api(new ICoreNetCallback() {
                    @Override
                    public void onNetError(ICoreNetRequest iNetRequest, CoreNetResponse netResponse) {
                        // The raw request and response are cast to the typed forms that the
                        // handler methods below expect.
                        handleShowEcpmError((ACoreRequestPost) iNetRequest,
                                (CoreNetResponse<JSONObject, ACoreRequestPost>) netResponse);
                    }

                    @Override
                    public void onNetSuccess(ICoreNetRequest iNetRequest, CoreNetResponse netResponse) {
                        handleShowEcpmSuccess((ACoreRequestPost) iNetRequest,
                                (CoreNetResponse<JSONObject, ACoreRequestPost>) netResponse);
                    }

                    public void handleShowEcpmError(ACoreRequestPost iNetRequest,
                                                    CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        // Runs the parent class's error handling before notifying the callback.
                        super.onNetError(iNetRequest, response);
                        if (null == interactionCallback) {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        } else {
                            // On error, the callback gets whatever an earlier successful fetch
                            // stored in ecpmJson, or null if none did. Example: first show
                            // succeeds and stores ecpm "12", second show's request times out, so
                            // the second callback receives the JSON with ecpm "12" again.
                            interactionCallback.onRewardedAdShow(getEcpmJson());
                        }
                    }

                    public void handleShowEcpmSuccess(ACoreRequestPost iNetRequest,
                                                      CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        // Runs the parent class's success handling before reading the body.
                        super.onNetSuccess(iNetRequest, response);

                        // Walks response.data, then "data", then "ad_info". If any level is
                        // missing, adInfoJSO is null and nothing is saved, so ecpmJson keeps its
                        // previous value.
                        JSONObject data = (null == response || null == response.data) ? null : response.data.optJSONObject("data");
                        JSONObject adInfoJSO = null == data ? null : data.optJSONObject("ad_info");
                        if (null != adInfoJSO) {
                            saveAdInfo(adInfoJSO);
                        }
                        if (null == interactionCallback) {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        } else {
                            interactionCallback.onRewardedAdShow(getEcpmJson());
                        }
                    }
                });
    }

    /**
     * Converts the server's snake_case keys into the camelCase keys that ecpmToJson emits; a
     * missing key becomes "". A fresh object is assigned before filling, so a JSONException
     * partway through leaves a partly filled object in ecpmJson.
     */
    public void saveAdInfo(JSONObject adInfoJSO) {
        try {
            ecpmJson = new JSONObject();
            ecpmJson.put("adnName", adInfoJSO.optString("adn_name", ""));
            ecpmJson.put("slotID", adInfoJSO.optString("slot_id", ""));
            ecpmJson.put("ecpm", adInfoJSO.optString("ecpm", ""));
            ecpmJson.put("adRitType", adInfoJSO.optString("ad_rit_type", ""));
            // Putting null removes the key, so scenarioId, like abtestId below, never appears in
            // the stored JSON.
            ecpmJson.put("scenarioId", null);
            ecpmJson.put("segmentId", adInfoJSO.optString("segment_id", ""));
            ecpmJson.put("abtestId", null);
            ecpmJson.put("channel", adInfoJSO.optString("channel", ""));
            ecpmJson.put("subChannel", adInfoJSO.optString("sub_channel", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, not an empty string, when nothing has been saved; callers of onRewardedAdShow
     * can receive that null.
     */
    public String getEcpmJson() {
        if (ecpmJson == null) return null;
        return ecpmJson.toString();
    }
}
