/*
 * Wraps a video-card widget as an element. It holds the lists, params, card type, ad key, category
 * and show listener given at construction, and passes them to DPVideoCardView.createVideoCard the
 * first time getView runs. Later getView calls return that same view, and sendClientShow and
 * resetClientShow forward to it only once it exists. reportShow logs a component show for the
 * first feed, and destroy releases the ads kept under the params' hash code.
 */
package com.bytedance.sdk.dp.core.business.buvideocard;

import android.view.View;

import com.bytedance.sdk.dp.DPComponentPosition;
import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.core.business.ad.AdKey;
import com.bytedance.sdk.dp.core.business.ad.AdManager;
import com.bytedance.sdk.dp.core.business.base.ElementProxy;
import com.bytedance.sdk.dp.core.business.reporter.ComponentReporter;
import com.bytedance.sdk.dp.core.business.reporter.RVExposeReporter;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.utils.InnerManager;

import java.util.List;

public class VideoCardElement extends ElementProxy {

    private List<Object> mOriginalList;
    private List<Object> mList;
    private DPWidgetVideoCardParams mParams;
    private AdKey mAdKey;
    private int mCardType;
    private DPVideoCardView mView;
    private String mCategory;
    private RVExposeReporter.IClientShowListener mClientShowListener;

    public VideoCardElement(List<Object> originalList, List<Object> list, DPWidgetVideoCardParams params,
                            int cardType, AdKey adKey, String category, RVExposeReporter.IClientShowListener clientShowListener) {
        this.mOriginalList = originalList;
        this.mList = list;
        this.mAdKey = adKey;
        this.mCardType = cardType;
        this.mParams = params;
        this.mCategory = category;
        this.mClientShowListener = clientShowListener;
    }

    @Override
    public View getView() {
        // The view is created lazily, using the SDK's inner context rather than a caller's, and is
        // reused on every later call.
        if (mView == null) {
            mView = DPVideoCardView.createVideoCard(InnerManager.getContext(),
                    mParams,
                    mOriginalList,
                    mList,
                    mCardType,
                    mAdKey,
                    mCategory,
                    mClientShowListener
            );
        }
        return mView;
    }

    @Override
    public void reportShow() {
        super.reportShow();
        DPComponentPosition position = mParams.mComponentPosition;
        String scene = mParams.mScene;
        // Reports under the fixed name video_short_card. The first original item is cast to Feed,
        // and a null or empty list sends null instead.
        ComponentReporter.reportComponentShow("video_short_card", position, scene,
                mOriginalList != null && !mOriginalList.isEmpty() ? (Feed) mOriginalList.get(0) : null
                , null);
    }

    /**
     * The card has no single title, author, publish time or comment count, so these return empty,
     * null or zero.
     */
    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public long getPublishTime() {
        return 0;
    }

    @Override
    public int getCommentCount() {
        return 0;
    }

    @Override
    public void destroy() {
        // Ads are cleared by mParams.hashCode(), so this releases whatever AdManager holds under
        // that params object's hash.
        if (mParams != null) {
            AdManager.inst().clear(mParams.hashCode());
        }
    }

    /**
     * Does nothing until getView has built the view.
     */
    public void sendClientShow() {
        if (mView != null) {
            mView.sendClientShow();
        }
    }

    public void resetClientShow() {
        if (mView != null) {
            mView.resetClientShow();
        }
    }
}
