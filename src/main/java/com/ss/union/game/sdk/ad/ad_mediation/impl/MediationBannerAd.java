/*
 * Shows a mediation banner ad inside an app's view tree and passes its events on to a game-side
 * callback. The banner's view is wrapped in a container. The container is sized from the DTO's
 * expected image size and placed with left and top margins. The parent it was added to is kept so
 * remove() can later detach and destroy it. Entry points that touch views re-post themselves to
 * the main thread. When the ad shows, the eCPM sent to the callback comes straight from the SDK,
 * or, in distribution builds, from a server request whose answer is cached in adInfo.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.slot.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.views.BannerContainerView;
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

public class MediationBannerAd implements LGMediationAdBannerAd {

    /**
     * Holds the server-provided show eCPM info in camelCase form. It is replaced on each
     * successful fetch that carries ad_info and stays null until then, so callbacks fed from
     * getAdInfoJson can receive null.
     */
    public JSONObject adInfo = null;
    private GMBannerAd bannerAd;
    /**
     * Set by addBannerView once the parent and its context pass their checks. remove() uses it to
     * decide whether there is anything to detach.
     */
    private ViewGroup parentView;
    /**
     * This wrapper, not the banner itself, is what gets added to and removed from parentView.
     */
    private BannerContainerView containerView;
    private LGMediationAdNativeBannerAdDTO adDto;

    public MediationBannerAd(GMBannerAd bannerAd, LGMediationAdNativeBannerAdDTO adDto) {
        this.bannerAd = bannerAd;
        this.adDto = adDto;
    }

    @Override
    public void show(Activity activity, int x, int y) {
        // View changes must run on the UI thread. A call from any other thread re-posts the same
        // call to the main thread and returns at once, so the show then happens asynchronously.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    show(activity, x, y);
                }
            });
            return;
        }

        AdLogger.log("show BannerAd activity" + x + " " + y);

        if (activity == null) {
            AdLogger.log("show BannerAd activity = null");
            return;
        }
        if (activity.getWindow() == null) {
            AdLogger.log("show BannerAd window = null");
            return;
        }
        if (activity.getWindow().getDecorView() == null) {
            AdLogger.log("show BannerAd decorView = null");
            return;
        }
        // The content frame under the decor view is the activity's layout root, so the banner sits
        // over the activity's content at offset x, y.
        addBannerView((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content), x, y);
    }

    @Override
    public void show(ViewGroup parent) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    show(parent);
                }
            });
            return;
        }
        AdLogger.log("show BannerAd parent");
        // Zero margins put the container at the parent's top-left corner.
        addBannerView(parent, 0, 0);
    }

    @Override
    public void remove() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    remove();
                }
            });
            return;
        }
        AdLogger.log("remove BannerAd");
        // With no recorded parent there is nothing to detach, so only the SDK ad is destroyed.
        // Failures from destroy are swallowed in both branches so removal can still go on.
        if (parentView == null) {
            AdLogger.log("remove BannerAd mParent is null");
            try {
                bannerAd.destroy();
            } catch (Throwable t) {
            }
            return;
        }
        try {

            // Clearing the container detaches the banner view from it before the SDK ad is
            // destroyed.
            if (containerView != null) {
                containerView.removeAllViews();
            }
            try {
                bannerAd.destroy();
            } catch (Throwable t) {
            }
            // The outer try turns any view-removal failure into a log line instead of an exception
            // reaching the caller.
            parentView.removeView(containerView);
            AdLogger.log("remove BannerAd success");
        } catch (Throwable t) {
            AdLogger.log("remove BannerAd error " + t.getMessage());
        }
    }

    @Override
    public boolean isReady() {
        // A wrapper built without an SDK ad reports not ready instead of throwing.
        return bannerAd == null ? false : bannerAd.isReady();
    }

    @Override
    public void setInteractionCallback(final InteractionCallback callback) {
        // Each call replaces the SDK listener, so only the latest callback receives events. Every
        // event is logged on the SDK's thread and then forwarded on the main thread.
        bannerAd.setAdBannerListener(new GMBannerAdListener() {


            @Override
            public void onAdOpened() {
                AdLogger.log("show BannerAd onAdOpened");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdOpened();
                    }
                });
            }

            @Override
            public void onAdLeftApplication() {
                AdLogger.log("show BannerAd onAdLeftApplication");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdLeftApplication();
                    }
                });
            }

            @Override
            public void onAdClosed() {
                AdLogger.log("show BannerAd onAdClosed");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // The banner is detached and destroyed before the game gets onAdClosed, so
                        // the callback sees the view already gone.
                        remove();
                        callback.onAdClosed();
                    }
                });
            }

            @Override
            public void onAdClicked() {
                AdLogger.log("show BannerAd onAdClicked");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdClicked();
                    }
                });
            }

            @Override
            public void onAdShow() {
                AdLogger.log("show BannerAd onAdShow");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // Distribution builds send the SDK's show-eCPM info string to the server
                        // and report its answer. Other builds report the SDK's own show eCPM,
                        // converted by ecpmToJson.
                        if (GameOptionConfig.GameOption.OtherConfig.isDistribution()) {
                            // Distribution builds resolve the show eCPM through the server
                            String mAdInfo = null;
                            if (bannerAd != null) {
                                Map<String, Object> extraInfo = bannerAd.getMediaExtraInfo();
                                // Only a String value under this key is used. A missing key or a
                                // value of another type leaves mAdInfo null, and null is still
                                // passed to fetchShowEcpm.
                                if (extraInfo != null && extraInfo.get("get_show_ecpm_info") instanceof String) {
                                    mAdInfo = (String) extraInfo.get("get_show_ecpm_info");
                                }
                            }
                            fetchShowEcpm(mAdInfo, callback);
                        } else {
                            if (callback != null) {
                                callback.onAdShow(ecpmToJson(getEcpm()));
                            } else {
                                AdLogger.log("BannerAd InteractionCallback is null");
                            }
                        }
                    }
                });
            }

            @Override
            public void onAdShowFail(final AdError adError) {
                AdLogger.log("show BannerAd onAdShowFail code = " + adError.code + "---message = " + adError.message);
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdShowFail(adError.code, adError.message);
                    }
                });
            }


        });

    }


    /**
     * Builds the container and attaches it. Each failed check logs and returns without adding
     * anything to the parent.
     */
    private void addBannerView(ViewGroup parent, int x, int y) {
        AdLogger.log("show BannerAd inner");

        if (parent == null) {
            AdLogger.log("show BannerAd parent = null");
            return;
        }

        if (parent.getContext() == null) {
            AdLogger.log("show BannerAd parent.getContext() = null");
            return;
        }

        parentView = parent;

        // The SDK supplies the rendered banner view; null means there is nothing to show.
        View banner = bannerAd.getBannerView();
        if (banner == null) {
            AdLogger.log("show BannerAd banner = null");
            return;
        }

        // Android refuses to add a view that already has a parent, so a banner still attached from
        // an earlier show is left where it is.
        if (banner.getParent() != null) {
            AdLogger.log("show BannerAd had parent");
            return;
        }

        // Inside the container the banner spans the full width, keeps its natural height and is
        // centred.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        banner.setLayoutParams(layoutParams);


        containerView = new BannerContainerView(parent.getContext()).withMargins(x, y);
        // The container is sized to the DTO's expected image size and offset by the margins. For
        // example, x = 20 and y = 100 place a box of that size 20 px from the left and 100 px from
        // the top of a parent that honours margins, such as a FrameLayout.
        ViewGroup.MarginLayoutParams containerViewLayoutParams = new ViewGroup.MarginLayoutParams(adDto.expectedImageSize.width, adDto.expectedImageSize.height);
        containerViewLayoutParams.topMargin = y;
        containerViewLayoutParams.leftMargin = x;

        containerView.setLayoutParams(containerViewLayoutParams);
        containerView.addView(banner);
        parent.addView(containerView);
        AdLogger.log("show BannerAd addView success");
    }


    @Override
    public String getPreEcpm() {
        // Returns an empty string instead of null when there is no SDK ad.
        if (bannerAd == null) {
            return "";
        }
        return bannerAd.getPreEcpm();
    }

    @Override
    public GMAdEcpmInfo getEcpm() {
        if (bannerAd == null) {
            return null;
        }
        return bannerAd.getShowEcpm();
    }

    /**
     * Maps the SDK's eCPM fields to the camelCase keys the callback expects; the ecpm value comes
     * from the pre-eCPM getter. A JSONException is only printed, and the keys put before it are
     * still returned.
     */
    public String ecpmToJson(GMAdEcpmInfo ecpm) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adnName", ecpm.getAdnName());
            jsonObject.put("slotID", ecpm.getAdNetworkRitId());
            jsonObject.put("ecpm", ecpm.getPreEcpm());
            jsonObject.put("adRitType", ecpm.getRitType());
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

    public void fetchShowEcpm(String mAdInfo, final InteractionCallback callback) {
        // Connect, write and read each time out after 2 seconds, so a slow server fails quickly
        // and the callback still gets onAdShow through the error path.
        CoreNetClient.post(CoreUrls.URL_GET_SHOW_ECPM)
                .param("ad_info", mAdInfo)
                .timeoutConnSecond(2)
                .timeoutWriteSecond(2)
                .timeoutReadSecond(2)
                .api(new ICoreNetCallback() {

                    @Override
                    public void onNetError(ICoreNetRequest request, CoreNetResponse response) {
                        handleNetError((ACoreRequestPost) request, response);
                    }

                    @Override
                    public void onNetSuccess(ICoreNetRequest request, CoreNetResponse response) {
                        handleNetSuccess((ACoreRequestPost) request, response);
                    }

                    public void handleNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        // On failure the callback still gets onAdShow. It carries whatever adInfo
                        // an earlier successful fetch left, or null if there was none.
                        super.onNetError(request, response);
                        if (callback != null) {
                            callback.onAdShow(getAdInfoJson());
                        } else {
                            AdLogger.log("BannerAd InteractionCallback is null");
                        }
                    }

                    public void handleNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);
                        // The info is expected nested as data.ad_info in the body. If any level is
                        // missing, the result is null and the cached adInfo is left unchanged, so
                        // the report falls back to the previous value.
                        JSONObject data = (response == null || response.data == null) ? null : response.data.optJSONObject("data");
                        JSONObject show_ecpm_info = data == null ? null : data.optJSONObject("ad_info");
                        if (show_ecpm_info != null) {
                            saveAdInfo(show_ecpm_info);
                        }
                        if (callback != null) {
                            callback.onAdShow(getAdInfoJson());
                        } else {
                            AdLogger.log("BannerAd InteractionCallback is null");
                        }
                    }
                });
    }

    /**
     * Converts the server's snake_case fields to the camelCase keys used by ecpmToJson, with ""
     * for absent fields. Putting null removes a key in org.json, so scenarioId and abtestId never
     * appear. For example, {"slot_id":"7","ecpm":"12.5"} becomes
     * {"adnName":"","slotID":"7","ecpm":"12.5","adRitType":"","segmentId":"","channel":"","subChannel":""}.
     */
    public void saveAdInfo(JSONObject mAdInfo) {
        try {
            adInfo = new JSONObject();
            adInfo.put("adnName", mAdInfo.optString("adn_name", ""));
            adInfo.put("slotID", mAdInfo.optString("slot_id", ""));
            adInfo.put("ecpm", mAdInfo.optString("ecpm", ""));
            adInfo.put("adRitType", mAdInfo.optString("ad_rit_type", ""));
            adInfo.put("scenarioId", null);
            adInfo.put("segmentId", mAdInfo.optString("segment_id", ""));
            adInfo.put("abtestId", null);
            adInfo.put("channel", mAdInfo.optString("channel", ""));
            adInfo.put("subChannel", mAdInfo.optString("sub_channel", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the cached info serialized, or null when no fetch has stored any.
     */
    public String getAdInfoJson() {
        if (adInfo == null) {
            return null;
        }
        return adInfo.toString();
    }


}
