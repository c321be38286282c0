/*
 * Shared base for all client-bidding ad formats, typed by request bean and listener. load, show
 * and receiveBidResult are final wrappers that hand work to CBThreadUtils and then call a
 * protected abstract method, so a subclass implements loadInThread, showInUIThread and
 * receiveBidResultInUIThread instead. The listener and the video-cached flag are the only state
 * kept here.
 */
package com.ss.union.game.sdk.ad.client_bidding.api;

import android.app.Activity;
import android.content.Context;

import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.Map;

public abstract class ICBBaseAd<T_Request, T_Listener> {

    /**
     * Set only through setListener and read by each format's call methods, which skip the event
     * while it is null.
     */
    protected T_Listener mListener;

    /**
     * Starts false and is set to true by callAdVideoCache; nothing shown here sets it back, so
     * once a cache event fires it stays true for the life of the object.
     */
    protected boolean isAdVideoCached = false;

    /**
     * 请求广告，所有的回调都放到UI线程
     *
     * @param context      context
     * @param requestBean 广告请求参数
     */
    public final void load(final Context context, final T_Request requestBean) {
        CBThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                loadInThread(context, requestBean);
            }
        });
    }

    /**
     * The request arrives as Object even though load takes T_Request, so an implementation must
     * cast it to its own request bean type.
     */
    protected abstract void loadInThread(Context context, Object request);

    /**
     * 判断广告是否准备好
     *
     * @return true：广告已准备好，false：广告未准备好
     */
    public abstract boolean isReadyStatus();

    /**
     * 显示广告
     */
    public final void show(final Activity activity) {
        CBThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                showInUIThread(activity);
            }
        });
    }

    protected abstract void showInUIThread(final Activity activity);

    /**
     * 竞价回传
     *
     * @param isWinner              true竞价成功，false竞价失败
     * @param winnerPrice           竞价成功的广告价格
     */
    public final void receiveBidResult(final boolean isWinner, final double winnerPrice,
                                       final int lossNotificationLevel, final Map<String, Object> other) {
        CBThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                receiveBidResultInUIThread(isWinner, winnerPrice, lossNotificationLevel, other);
            }
        });
    }

    protected abstract void receiveBidResultInUIThread(final boolean isWinner, final double winnerPrice,
                                                       final int lossNotificationLevel, final Map<String, Object> other);

    /**
     * Should be called before load, because load events raised before a listener is stored are
     * lost.
     */
    public void setListener(final T_Listener listener) {
        this.mListener = listener;
    }

    /**
     * 获取 ecpm
     */
    public abstract double getECPM();

    /**
     * 广告视频是否已缓存
     *
     * @return true 已缓存，false 未缓存
     */
    public boolean isAdVideoCached() {
        return isAdVideoCached;
    }

    protected void callAdVideoCache() {
        isAdVideoCached = true;
    }

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();
}
