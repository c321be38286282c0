package com.bytedance.sdk.dp.impl;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPDramaLog;
import com.bytedance.sdk.dp.DPWidgetBannerParams;
import com.bytedance.sdk.dp.DPWidgetBubbleParams;
import com.bytedance.sdk.dp.DPWidgetDramaSearchParams;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetInnerPushParams;
import com.bytedance.sdk.dp.DPWidgetLiveCardParams;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.DPWidgetTextChainParams;
import com.bytedance.sdk.dp.DPWidgetUniversalParams;
import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.DPWidgetVideoSingleCardParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.core.api.req.DramaApi;
import com.bytedance.sdk.dp.core.api.rsp.DramaCategoryRsp;
import com.bytedance.sdk.dp.core.api.rsp.DramaRsp;
import com.bytedance.sdk.dp.core.business.bucomponent.banner.DPBannerManager;
import com.bytedance.sdk.dp.core.business.bucomponent.bubble.DPBubbleManager;
import com.bytedance.sdk.dp.core.business.bucomponent.innerpush.DPInnerPushManager;
import com.bytedance.sdk.dp.core.business.bucomponent.textlink.DPTextChainManager;
import com.bytedance.sdk.dp.core.business.bucomponent.universal.DPUniversalManager;
import com.bytedance.sdk.dp.core.business.budrama.DPDramaManager;
import com.bytedance.sdk.dp.core.business.bulivecard.DPLiveCardFragment;
import com.bytedance.sdk.dp.core.business.bunews.ApiNewsManager;
import com.bytedance.sdk.dp.core.business.bunews.DPNewsOneTabFragment;
import com.bytedance.sdk.dp.core.business.bunews.DPNewsTabsFragment;
import com.bytedance.sdk.dp.core.business.budrama.DPDramaSearchFragment;
import com.bytedance.sdk.dp.core.business.budraw.DPDrawFragment;
import com.bytedance.sdk.dp.core.business.buvideocard.DPVideoCardManager;
import com.bytedance.sdk.dp.core.business.buvideosinglecard.DPVideoSingleCardManager;
import com.bytedance.sdk.dp.core.business.widgetprovider.UserProfilePageProvider;
import com.bytedance.sdk.dp.net.api.BaseRsp;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.utils.LG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DPWidgetFactoryImpl implements IDPWidgetFactory {
    private static final String TAG = "DPWidgetFactoryImpl";

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static DPWidgetFactoryImpl getInstance() {
        return InnerHolder.instance;
    }

    @Override
    public IDPWidget createDraw(DPWidgetDrawParams params) {
        DPDrawFragment fragment = new DPDrawFragment();
        fragment.setWidgetParams(params == null ? DPWidgetDrawParams.obtain() : params);
        return fragment;
    }

    @Override
    public IDPWidget createDramaSearch(DPWidgetDramaSearchParams params) {
        return new DPDramaSearchFragment(params);
    }

    @Override
    public IDPWidget create(DPWidgetUserProfileParam params) {
        return new UserProfilePageProvider().get(params);
    }

    @Override
    public void requestDramaCategoryList(final DramaCategoryCallback callback) {
        DramaApi.requestCategoryList(new IApiCallback<DramaCategoryRsp>() {
            @Override
            public void onApiSuccess(final DramaCategoryRsp data) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(data.getData());
                        }
                    }
                });
            }

            @Override
            public void onApiFailure(final int code, final String msg, DramaCategoryRsp data) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void requestDramaByCategory(String category, int page, int count, DramaCallback callback) {
        DramaApi.requestByCategory(category, page, count, new DramaListCallback(callback));
    }

    @Override
    public void requestAllDramaByRecommend(int page, int count, DramaCallback callback) {
        DramaApi.requestRecommend(page, count, new DramaListCallback(callback));
    }

    @Override
    public void requestDramaByHot(int page, int count, DramaCallback callback) {
        DramaApi.requestHot(page, count, new DramaListCallback(callback));
    }

    @Override
    public void getDramaHistory(int page, int count, DramaCallback callback) {
        DramaApi.requestHistory(page, count, new DramaListCallback(callback) {
            @Override
            public void onApiSuccess(DramaRsp data) {
                DPDramaManager.getInstance().saveHistory(data.getData());
                super.onApiSuccess(data);
            }
        });
    }

    @Override
    public void uploadDramaHomeLog(DPDramaLog log) {
        if (log == null) {
            return;
        }
        DramaApi.uploadLog(log, new IApiCallback<BaseRsp<Object>>() {
            @Override
            public void onApiSuccess(BaseRsp<Object> data) {
            }

            @Override
            public void onApiFailure(int code, String msg, BaseRsp<Object> data) {
                LG.w(TAG, "drama log upload failed: " + code + ", " + msg);
            }
        });
    }

    @Override
    public IDPWidget createLiveCard(DPWidgetLiveCardParams params) {
        DPLiveCardFragment fragment = new DPLiveCardFragment();
        fragment.setWidgetParams(params == null ? DPWidgetLiveCardParams.obtain() : params);
        return fragment;
    }

    @Override
    public IDPWidget createNewsTabs(DPWidgetNewsParams params) {
        DPNewsTabsFragment fragment = new DPNewsTabsFragment();
        fragment.setWidgetParams(params == null ? DPWidgetNewsParams.obtain() : params);
        return fragment;
    }

    @Override
    public IDPWidget createNewsOneTab(DPWidgetNewsParams params) {
        return new DPNewsOneTabFragment(params == null ? DPWidgetNewsParams.obtain() : params);
    }

    @Override
    public void enterNews(DPWidgetNewsParams params, String data, IEnterListener listener) {
        ApiNewsManager.getInstance().enter(params == null ? DPWidgetNewsParams.obtain() : params, data, listener);
    }

    @Override
    public void loadVideoCard(DPWidgetVideoCardParams params, Callback callback) {
        DPVideoCardManager.build().load(params == null ? DPWidgetVideoCardParams.obtain() : params, callback, DPVideoCardManager.VIDEO_CARD_TYPE_14);
    }

    @Override
    public void loadSmallVideoCard(DPWidgetVideoCardParams params, Callback callback) {
        DPVideoCardManager.build().load(params == null ? DPWidgetVideoCardParams.obtain() : params, callback, DPVideoCardManager.VIDEO_CARD_TYPE_24);
    }

    @Override
    public void loadCustomVideoCard(DPWidgetVideoCardParams params, Callback callback) {
        DPVideoCardManager.build().load(params == null ? DPWidgetVideoCardParams.obtain() : params, callback, DPVideoCardManager.VIDEO_CARD_TYPE_CUSTOM);
    }

    @Override
    public void loadVideoSingleCard(DPWidgetVideoSingleCardParams params, Callback callback) {
        DPVideoSingleCardManager.build().load(params == null ? DPWidgetVideoSingleCardParams.obtain() : params, callback, DPVideoSingleCardManager.CARD_TYPE_DEFAULT);
    }

    @Override
    public void loadVideoSingleCard4News(DPWidgetVideoSingleCardParams params, Callback callback) {
        DPVideoSingleCardManager.build().load(params == null ? DPWidgetVideoSingleCardParams.obtain() : params, callback, DPVideoSingleCardManager.CARD_TYPE_NEWS);
    }

    @Override
    public void loadBanner(DPWidgetBannerParams params, Callback callback) {
        DPBannerManager.build().load(params, callback);
    }

    @Override
    public void loadBubble(DPWidgetBubbleParams params, Callback callback) {
        DPBubbleManager.build().load(params, callback);
    }

    @Override
    public void loadInnerPush(DPWidgetInnerPushParams params, Callback callback) {
        DPInnerPushManager.build().load(params, callback);
    }

    @Override
    public void loadTextChain(DPWidgetTextChainParams params, Callback callback) {
        DPTextChainManager.build().load(params, callback);
    }

    @Override
    public void loadUniversal(DPWidgetUniversalParams params, Callback callback) {
        DPUniversalManager.build().load(params, callback);
    }

    private void post(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    private class DramaListCallback implements IApiCallback<DramaRsp> {
        private final DramaCallback mCallback;

        DramaListCallback(DramaCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onApiSuccess(final DramaRsp data) {
            final List<DPDrama> dramas = new ArrayList<DPDrama>(data.getData());
            final Map<String, Object> info = new HashMap<>();
            info.put("has_more", data.isHasMore());
            info.put("total", data.getTotal());
            post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onSuccess(dramas, info);
                    }
                }
            });
        }

        @Override
        public void onApiFailure(final int code, final String msg, DramaRsp data) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onError(code, msg);
                    }
                }
            });
        }
    }

    private static class InnerHolder {
        private static final DPWidgetFactoryImpl instance = new DPWidgetFactoryImpl();
    }
}
