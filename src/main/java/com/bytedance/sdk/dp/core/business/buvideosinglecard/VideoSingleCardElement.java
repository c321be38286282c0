/*
 * Wraps one loaded feed as the widget element handed to the caller. The card view is created on
 * the first getView call and cached; the text accessors read the current feed and return empty or
 * zero values when it is null. A bus listener is registered in the constructor and removed only in
 * destroy, so until destroy is called the element keeps receiving updates. Dislike and inflate
 * events swap the current feed and rebind the cached view.
 */
package com.bytedance.sdk.dp.core.business.buvideosinglecard;

import android.view.View;

import com.bytedance.sdk.dp.DPWidgetVideoSingleCardParams;
import com.bytedance.sdk.dp.core.business.ad.AdManager;
import com.bytedance.sdk.dp.core.business.base.ElementProxy;
import com.bytedance.sdk.dp.core.business.reporter.ComponentReporter;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.ev.BEDislike;
import com.bytedance.sdk.dp.model.ev.BEInflate;
import com.bytedance.sdk.dp.utils.bus.BusEvent;
import com.bytedance.sdk.dp.utils.bus.DPBus;
import com.bytedance.sdk.dp.utils.bus.IBusListener;

class VideoSingleCardElement extends ElementProxy {

    private int mCardType = DPVideoSingleCardManager.CARD_TYPE_DEFAULT;
    private DPWidgetVideoSingleCardParams mParams;
    private DPVideoSingleCardView mView;
    private Feed mFeed;
    private String mCategory;

    /**
     * A dislike whose removed group id matches the current feed replaces it with the substitute,
     * or with null, and other dislikes are ignored. An inflate event replaces the feed whenever it
     * carries a non-null feed, whatever its group id. If the view has not been created yet, only
     * mFeed changes and getView later builds from it.
     */
    private IBusListener mBusListener = new IBusListener() {
        @Override
        public void onBusEvent(BusEvent evt) {
            if (evt instanceof BEDislike) {
                BEDislike dislike = (BEDislike) evt;
                Feed removed = dislike.getRemoved();
                Feed substitute = dislike.getSubstitute();
                if (removed == null) {
                    return;
                }
                if (mFeed != null && removed.getGroupId() == mFeed.getGroupId()) {
                    mFeed = substitute;
                    if (mView == null) {
                        return;
                    }
                    if (substitute == null) {
                        // 重绘成空数据
                        mView.setData(mCardType, null, mParams, null);
                    } else {
                        // The rebound view takes the substitute's own category name, not the
                        // category given to the constructor.
                        mView.setData(mCardType, mFeed, mParams, mFeed.getCategoryName());
                    }
                }
            } else if (evt instanceof BEInflate) {
                BEInflate inflate = (BEInflate) evt;
                Feed inflated = inflate.getInflated();
                if (inflated != null) {
                    mFeed = inflated;
                    if (mView != null) {
                        mView.setData(mCardType, mFeed, mParams, mFeed.getCategoryName());
                    }
                }
            }
        }
    };

    public VideoSingleCardElement(int cardType, Feed feed, DPWidgetVideoSingleCardParams params, String category) {
        mCardType = cardType;
        this.mFeed = feed;
        mParams = params;
        mCategory = category;
        DPBus.getInstance().addListener(mBusListener);
    }

    @Override
    public View getView() {
        if (mView == null) {
            mView = DPVideoSingleCardView.createVideoCard(mParams, mFeed, mCardType, mCategory);
        }
        return mView;
    }

    @Override
    public String getTitle() {
        Feed f = mFeed;
        if (f == null) {
            return "";
        }
        return f.getTitle();
    }

    @Override
    public String getUserName() {
        Feed f = mFeed;
        if (f == null || f.getUserInfo() == null) {
            return "";
        }
        return f.getUserInfo().getName();
    }

    @Override
    public int getCommentCount() {
        Feed f = mFeed;
        if (f == null) {
            return 0;
        }
        return f.getCommentCount();
    }

    @Override
    public long getPublishTime() {
        Feed f = mFeed;
        if (f == null) {
            return 0;
        }
        // Multiplying by 1000 turns seconds into milliseconds; for example, 60 becomes 60000.
        return f.getPublishTime() * 1000L;
    }

    @Override
    public void reportShow() {
        super.reportShow();
        // Uses the same video_pop or video_single_card choice as the view's click report, so show
        // and click events share one config id.
        String configId = mCardType == DPVideoSingleCardManager.CARD_TYPE_DEFAULT
                ? "video_pop"
                : "video_single_card";
        ComponentReporter.reportComponentShow(configId, mParams.mComponentPosition, mParams.mScene, mFeed, null);
    }

    @Override
    public void destroy() {
        // Clears ad state keyed by the params object's hash code before detaching from the bus.
        if (mParams != null)
            AdManager.inst().clear(mParams.hashCode());
        DPBus.getInstance().removeListener(mBusListener);
    }
}
