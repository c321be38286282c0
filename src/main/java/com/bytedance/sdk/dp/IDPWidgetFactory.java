package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

public interface IDPWidgetFactory {
    IDPWidget createDraw(DPWidgetDrawParams params);

    IDPWidget createDramaSearch(DPWidgetDramaSearchParams params);

    IDPWidget create(DPWidgetUserProfileParam params);

    void requestDramaCategoryList(DramaCategoryCallback callback);

    void requestDramaByCategory(String category, int page, int count, DramaCallback callback);

    void requestAllDramaByRecommend(int page, int count, DramaCallback callback);

    void requestDramaByHot(int page, int count, DramaCallback callback);

    void getDramaHistory(int page, int count, DramaCallback callback);

    void uploadDramaHomeLog(DPDramaLog log);

    IDPWidget createLiveCard(DPWidgetLiveCardParams params);

    IDPWidget createNewsTabs(DPWidgetNewsParams params);

    IDPWidget createNewsOneTab(DPWidgetNewsParams params);

    /**
     * Opens the news item of {@code data} (encrypted item JSON the host got from its server).
     */
    void enterNews(DPWidgetNewsParams params, String data, IEnterListener listener);

    void loadVideoCard(DPWidgetVideoCardParams params, Callback callback);

    void loadSmallVideoCard(DPWidgetVideoCardParams params, Callback callback);

    void loadCustomVideoCard(DPWidgetVideoCardParams params, Callback callback);

    void loadVideoSingleCard(DPWidgetVideoSingleCardParams params, Callback callback);

    void loadVideoSingleCard4News(DPWidgetVideoSingleCardParams params, Callback callback);

    void loadBanner(DPWidgetBannerParams params, Callback callback);

    void loadBubble(DPWidgetBubbleParams params, Callback callback);

    void loadInnerPush(DPWidgetInnerPushParams params, Callback callback);

    void loadTextChain(DPWidgetTextChainParams params, Callback callback);

    void loadUniversal(DPWidgetUniversalParams params, Callback callback);

    /**
     * Answers a component load.
     */
    interface Callback {
        void onSuccess(IDPElement element);

        void onError(int code, String msg);
    }

    /**
     * Called on the main thread.
     */
    interface IEnterListener {
        void onEnterResult(int code, String msg);
    }

    interface DramaCallback {
        /**
         * @param info {@code "has_more"}: whether a next page exists, {@code "total"}: the count on the server
         */
        void onSuccess(List<DPDrama> dramas, Map<String, Object> info);

        void onError(int code, String msg);
    }

    /**
     * Called on the main thread.
     */
    interface DramaCategoryCallback {
        void onSuccess(List<String> categories);

        void onError(int code, String msg);
    }
}
