package com.bytedance.sdk.dp.impl;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPDramaLog;
import com.bytedance.sdk.dp.DPWidgetDramaSearchParams;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.core.api.req.DramaApi;
import com.bytedance.sdk.dp.core.api.rsp.DramaCategoryRsp;
import com.bytedance.sdk.dp.core.api.rsp.DramaRsp;
import com.bytedance.sdk.dp.core.business.budrama.DPDramaManager;
import com.bytedance.sdk.dp.core.business.budrama.DPDramaSearchFragment;
import com.bytedance.sdk.dp.core.business.budraw.DPDrawFragment;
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
