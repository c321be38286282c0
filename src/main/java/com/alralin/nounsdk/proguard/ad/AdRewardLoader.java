package com.alralin.nounsdk.proguard.ad;

import android.app.Activity;
import android.content.Context;

import com.bytedance.alralin.reward.api.EcpmInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * A reward-video ad of one slot (rit), loaded and kept until it is shown or expires. Subclasses load and show the
 * ad of their ad SDK ({@link #loadAd}, {@link #show(String, Context, RewardResultCallback)}); callers use
 * {@link #load} and {@link #show(String, Activity, com.alralin.nounsdk.proguard.rewardvideo.RewardResultCallback)}.
 */
public abstract class AdRewardLoader {
    private static final long MIN_VALID_MS = 10 * 1000;

    protected Context context;
    protected final String codeId;
    protected volatile boolean isLoading;
    protected boolean isCached;
    protected long expirationTimestamp;
    protected long loadStartTime;
    protected long loadedTime;
    protected long cachedTime;

    public AdRewardLoader(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    public abstract void loadAd(String rit, Map<String, String> paramsMap, RewardLoadListener loadListener);

    public abstract void show(String rit, Context context, RewardResultCallback resultCallBack);

    public void setContext(Context context) {
        if (context != null) {
            this.context = context;
        }
    }

    public String getCodeId() {
        return codeId;
    }

    protected void reset() {
        isLoading = false;
        isCached = false;
        expirationTimestamp = 0;
        loadStartTime = 0;
        loadedTime = 0;
        cachedTime = 0;
    }

    protected boolean isCacheValid() {
        return expirationTimestamp - System.currentTimeMillis() > MIN_VALID_MS;
    }

    protected String buildUserData(Map<String, String> paramsMap) {
        JSONArray array = new JSONArray();
        if (paramsMap == null) {
            return array.toString();
        }
        try {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                JSONObject item = new JSONObject();
                item.put("name", entry.getKey());
                item.put("value", entry.getValue());
                array.put(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    public void load(String rit, Map<String, String> paramsMap,
                     final com.alralin.nounsdk.proguard.rewardvideo.RewardLoadListener listener) {
        loadAd(rit, paramsMap, new RewardLoadListener() {
            @Override
            public void onLoaded(boolean hitCache) {
                if (listener != null) {
                    listener.onLoadSuccess(hitCache);
                }
            }

            @Override
            public void onLoadError(int code, String message) {
                if (listener != null) {
                    listener.onLoadFail(code, message == null ? "" : message);
                }
            }
        });
    }

    public void show(String rit, Activity activity,
                     final com.alralin.nounsdk.proguard.rewardvideo.RewardResultCallback callback) {
        show(rit, (Context) activity, new RewardResultCallback() {
            @Override
            public void onShow(JSONObject mediaExtra, boolean isAgainAd, EcpmInfo ecpmInfo) {
                if (callback != null) {
                    callback.onShow(mediaExtra, isAgainAd, ecpmInfo);
                }
            }

            @Override
            public void onClick(boolean isAgainAd) {
                if (callback != null) {
                    callback.onClickBar(isAgainAd);
                }
            }

            @Override
            public void onClose(boolean isAgainAd) {
                if (callback != null) {
                    callback.onClickClose(isAgainAd);
                }
            }

            @Override
            public void onVideoComplete(boolean isAgainAd) {
                if (callback != null) {
                    callback.onVideoComplete(isAgainAd);
                }
            }

            @Override
            public void onError(int code, String message, boolean isAgainAd) {
                if (callback != null) {
                    callback.onShowFail(code, message == null ? "" : message, isAgainAd);
                }
            }

            @Override
            public void onSkip(boolean isAgainAd) {
                if (callback != null) {
                    callback.onSkip(isAgainAd);
                }
            }

            @Override
            public void onReward(boolean isAgainAd) {
                if (callback != null) {
                    callback.onRewardSuccess(isAgainAd);
                }
            }
        });
    }
}
