/*
 * Wraps a mediation full-screen interstitial ad so callers can show it, check readiness and eCPM,
 * and receive interaction events on the main thread. showInterstitialFullAd moves to the main
 * looper, then bindAdListener attaches a fresh SDK listener that carries the callback stored by
 * setInteractionCallback, so that callback has to be set before showing. Each SDK event is logged,
 * and the forwarded ones are posted through MainThreadExecutor. On the show event, distribution
 * builds fetch eCPM details from a server through fetchShowEcpm and parseAdInfo and cache them in
 * adInfo, while other builds serialise the local GMAdEcpmInfo with buildEcpmJson.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.slot.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.core.base.config.GameOptionConfig;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插屏Ad
 */
public class InterstitialFullAdWrapper implements LGMediationAdInterstitialFullAd {
    /**
     * Underlying SDK ad. Every method here that uses it checks it for null first, so a null ad
     * makes show do nothing, isReady return false, getEcpm return null and getPreEcpm return an
     * empty string.
     */
    private GMInterstitialFullAd ad;
    private final LGMediationAdInterstitialFullAdDTO dto;
    /**
     * Set by setInteractionCallback and read only when showInterstitialFullAd binds the listener.
     * The listener keeps the value it was given, so replacing the callback after a show does not
     * reach events of that show.
     */
    private LGMediationAdInterstitialFullAd.InteractionCallback callback;

    /**
     * Last eCPM details parsed from the server response by parseAdInfo. It stays null until a
     * fetch returns an ad_info object, and a later failed or empty fetch keeps the previous value.
     */
    public JSONObject adInfo = null;

    public InterstitialFullAdWrapper(GMInterstitialFullAd interstitialAd, LGMediationAdInterstitialFullAdDTO dto) {
        this.ad = interstitialAd;
        this.dto = dto;
    }

    @Override
    public void showInterstitialFullAd(final Activity activity) {
        // Off the main thread the call is reposted through MainThreadExecutor and this call
        // returns, so binding and showAd happen only in the re-entered call on the main looper.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    showInterstitialFullAd(activity);
                }
            });
            return;
        }

        AdLogger.log("showInterstitialFullAd() Start");
        if (ad != null) {
            // The listener is rebound on every show so it captures the current callback, and it is
            // attached before showAd starts the ad.
            bindAdListener(ad, callback);
            ad.showAd(activity);
        }
    }

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isReady() {
        return ad != null && ad.isReady();
    }

    @Override
    public void destroy() {
        if (ad != null) {
            ad.destroy();
        }
    }

    @Override
    public GMAdEcpmInfo getEcpm() {
        return ad == null ? null : ad.getShowEcpm();
    }

    /**
     * Serialises the SDK eCPM info into the JSON string passed to onInterstitialFullShow in
     * non-distribution builds. ecpm is dereferenced directly, so it must not be null, and a getter
     * returning null drops its key because org.json's put removes the mapping for a null value.
     */
    public String buildEcpmJson(GMAdEcpmInfo ecpm) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adnName", ecpm.getAdnName());
            jsonObject.put("slotID", ecpm.getAdNetworkRitId());
            jsonObject.put("ecpm", ecpm.getPreEcpm());
            // A missing rit type is reported as fullVideo, so adRitType is present even when the
            // SDK gives no type.
            if (ecpm.getRitType() == null) {
                jsonObject.put("adRitType", "fullVideo");
            } else {
                jsonObject.put("adRitType", ecpm.getRitType());
            }
            jsonObject.put("scenarioId", ecpm.getScenarioId());
            jsonObject.put("segmentId", ecpm.getSegmentId());
            jsonObject.put("abtestId", ecpm.getAbTestId());
            jsonObject.put("channel", ecpm.getChannel());
            jsonObject.put("subChannel", ecpm.getSubChannel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String getPreEcpm() {
        return ad == null ? "" : ad.getPreEcpm();
    }

    /**
     * Builds the SDK listener that turns SDK events into InteractionCallback calls. The parameters
     * shadow the fields, so the listener uses the ad and callback passed in at show time. Show,
     * show failure, click, close, video complete, video error and skip are forwarded; open,
     * left-application and reward verification are only logged.
     */
    private void bindAdListener(final GMInterstitialFullAd ad, final LGMediationAdInterstitialFullAd.InteractionCallback callback) {
        if (ad != null) {
            ad.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
                @Override
                public void onAdOpened() {
                    AdLogger.log("onAdOpened()");
                }

                @Override
                public void onInterstitialFullShow() {
                    AdLogger.log("onInterstitialFullShow() show");
                    // Reporting runs in a task posted to the main looper, and the null check on
                    // callback happens inside it, so a missing callback only logs.
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            //上报
                            if (GameOptionConfig.GameOption.OtherConfig.isDistribution()) {
                                String tempInfo = null;
                                if (ad != null) {
                                    Map<String, Object> map = ad.getMediaExtraInfo();
                                    if (map != null && map.get("get_show_ecpm_info") instanceof String) {
                                        tempInfo = (String) map.get("get_show_ecpm_info");
                                    }
                                }
                                fetchShowEcpm(tempInfo, callback);
                                return;
                            }

                            if (callback != null) {
                                callback.onInterstitialFullShow(buildEcpmJson(getEcpm()));
                            } else {
                                AdLogger.log("InterstitialFullAd InteractionCallback is null");
                            }
                        }
                    });
                }

                @Override
                public void onInterstitialFullShowFail(final AdError adError) {
                    // adError is dereferenced for the log line and is final so the posted task can
                    // forward its code and message.
                    AdLogger.log("onInterstitialFullShowFail() onInterstitialFullShowFail code = " + adError.code + "--message = " + adError.message);
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onInterstitialFullShowFail(adError.code, adError.message);
                            } else {
                                AdLogger.log("InterstitialFullAd InteractionCallback is null");
                            }
                        }
                    });

                }

                @Override
                public void onInterstitialFullClick() {
                    AdLogger.log("onInterstitialFullClick() click");
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onInterstitialFullClick();
                            } else {
                                AdLogger.log("InterstitialFullAd InteractionCallback is null");
                            }
                        }
                    });
                }

                @Override
                public void onInterstitialFullClosed() {
                    AdLogger.log("onInterstitialFullClosed() close");
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onInterstitialFullClosed();
                            } else {
                                AdLogger.log("InterstitialFullAd InteractionCallback is null");
                            }
                        }
                    });
                }

                @Override
                public void onAdLeftApplication() {
                    AdLogger.log("onAdLeftApplication()");
                }


                @Override
                public void onVideoComplete() {
                    AdLogger.log("onVideoComplete() complete");
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onVideoComplete();
                            } else {
                                AdLogger.log("InterstitialFullAd InteractionCallback is null");
                            }
                        }
                    });
                }

                @Override
                public void onVideoError() {
                    AdLogger.log("onVideoError() error");
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onVideoError();
                            } else {
                                AdLogger.log("InterstitialFullAd InteractionCallback is null");
                            }
                        }
                    });
                }

                @Override
                public void onSkippedVideo() {
                    AdLogger.log("onSkippedVideo() skip");
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSkippedVideo();
                            } else {
                                AdLogger.log("InterstitialFullAd InteractionCallback is null");
                            }
                        }
                    });
                }

                @Override
                public void onRewardVerify(RewardItem rewardItem) {
                    AdLogger.log("onRewardVerify()");
                }

            });

        }
    }


    /**
     * Posts the client ad info to the show-eCPM endpoint with 2-second connect, write and read
     * timeouts, and reports through onInterstitialFullShow whether the request succeeds or fails.
     * Both paths pass getAdInfo(), so a failure delivers the previously cached info, or null when
     * nothing was ever parsed.
     */
    public void fetchShowEcpm(final String clientAdInfo, final LGMediationAdInterstitialFullAd.InteractionCallback callback) {
        CoreNetClient.post(CoreUrls.URL_GET_SHOW_ECPM)
                .param("ad_info", clientAdInfo)
                .timeoutConnSecond(2)
                .timeoutWriteSecond(2)
                .timeoutReadSecond(2)
                .api(new ICoreNetCallback() {
                    @Override
                    public void onNetError(ICoreNetRequest request, CoreNetResponse response) {
                        // The raw callback arguments are cast to the typed forms the helper
                        // methods below take.
                        handleNetError((ACoreRequestPost) request, (CoreNetResponse<JSONObject, ACoreRequestPost>) response);
                    }

                    @Override
                    public void onNetSuccess(ICoreNetRequest request, CoreNetResponse response) {
                        handleNetSuccess((ACoreRequestPost) request, (CoreNetResponse<JSONObject, ACoreRequestPost>) response);
                    }

                    public void handleNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        // After the inherited handler runs, the callback receives the cached
                        // adInfo string, which is null if nothing has been parsed yet.
                        super.onNetError(request, response);
                        if (callback != null) {
                            callback.onInterstitialFullShow(getAdInfo());
                        } else {
                            AdLogger.log("InterstitialFullAd InteractionCallback is null");
                        }
                    }

                    public void handleNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);
                        // The expected response shape is {data:{ad_info:{...}}}. Any missing level
                        // yields null and parsing is skipped, leaving the earlier adInfo in place.
                        JSONObject dataObjects = (response == null || response.data == null) ? null : response.data.optJSONObject("data");
                        JSONObject adInfo = dataObjects == null ? null : dataObjects.optJSONObject("ad_info");
                        if (adInfo != null) {
                            parseAdInfo(adInfo);
                        }
                        // The callback fires on success even when no ad_info arrived, and then
                        // carries the previous value or null.
                        if (callback != null) {
                            callback.onInterstitialFullShow(getAdInfo());
                        } else {
                            AdLogger.log("InterstitialFullAd InteractionCallback is null");
                        }
                    }
                });
    }

    /**
     * Maps the server's snake_case fields onto the camelCase keys that buildEcpmJson produces, so
     * callers see one format on both paths. Fields missing from the server response become empty
     * strings through optString.
     */
    public void parseAdInfo(JSONObject eCpmInfo) {
        try {
            // A new object replaces the cache before it is filled, so a JSONException partway
            // through leaves a partly filled adInfo rather than the previous one.
            adInfo = new JSONObject();
            adInfo.put("adnName", eCpmInfo.optString("adn_name", ""));
            adInfo.put("slotID", eCpmInfo.optString("slot_id", ""));
            adInfo.put("ecpm", eCpmInfo.optString("ecpm", ""));
            adInfo.put("adRitType", eCpmInfo.optString("ad_rit_type", ""));
            // In org.json, putting a null value removes the key, so scenarioId and abtestId are
            // absent from the server-derived JSON.
            adInfo.put("scenarioId", null);
            adInfo.put("segmentId", eCpmInfo.optString("segment_id", ""));
            adInfo.put("abtestId", null);
            adInfo.put("channel", eCpmInfo.optString("channel", ""));
            adInfo.put("subChannel", eCpmInfo.optString("sub_channel", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached server info as a string, or null before any successful parse.
     */
    public String getAdInfo() {
        if (adInfo == null) return null;
        return adInfo.toString();
    }
}
