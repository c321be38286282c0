package com.bytedance.sdk.dp.core.business.budraw;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.core.business.ad.AdKey;
import com.bytedance.sdk.dp.core.business.view.RecyclePagerAdapter;
import com.bytedance.sdk.dp.core.business.view.VerticalViewPager;
import com.bytedance.sdk.dp.core.util.DPToolUtil;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.VideoM;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DrawAdapter2 extends RecyclePagerAdapter<Object> {
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_DRAMA = 1;
    private static final int TYPE_AD = 2;
    private static final int TYPE_AD_FEED = 3;
    private static final int TYPE_LIVE = 4;
    private static final int TYPE_AD_NATIVE = 5;

    private final Context mContext;
    private final Map<String, Object> mCommonParams;
    private int mFrom;
    private int mMixFrom;
    private int mVideoCardPos;
    private String mThirdScene;
    private String mCategory;
    private AdKey mAdKey;
    private AdKey mAdKeyInterstitialPost;
    private AdKey mAdKeyHalfScreenInterstitial;
    private AdKey mAdKeyFullScreenInterstitial;
    private DPWidgetDrawParams mWidgetDrawParams;
    private String mFeatureValues;
    private OnClickDrawListener mClickDrawListener;
    private String mBlockedAuthorId;
    private HolderBase mCurrentHolder;

    DrawAdapter2(Context context, Map<String, Object> commonParams) {
        mContext = context;
        mCommonParams = commonParams;
    }

    public void setFrom(int from) {
        mFrom = from;
    }

    public void setMixFrom(int mixFrom) {
        mMixFrom = mixFrom;
    }

    public void setVideoCardPos(int videoCardPos) {
        mVideoCardPos = videoCardPos;
    }

    public void setThirdScene(String thirdScene) {
        mThirdScene = thirdScene;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public void setAdKey(AdKey adKey, AdKey adKeyInterstitialPost, AdKey adKeyHalfScreenInterstitial, AdKey adKeyFullScreenInterstitial) {
        mAdKey = adKey;
        mAdKeyInterstitialPost = adKeyInterstitialPost;
        mAdKeyHalfScreenInterstitial = adKeyHalfScreenInterstitial;
        mAdKeyFullScreenInterstitial = adKeyFullScreenInterstitial;
    }

    public void setWidgetDrawParams(DPWidgetDrawParams params) {
        mWidgetDrawParams = params;
    }

    public void setFeatureValues(String featureValues) {
        mFeatureValues = featureValues;
    }

    public void setClickDrawListener(OnClickDrawListener listener) {
        mClickDrawListener = listener;
    }

    public void setBlockedAuthorId(String authorId) {
        mBlockedAuthorId = authorId;
    }

    @Override
    protected int getItemViewType(int position) {
        Object data = getItemData(position);
        if (data instanceof DrawAdModel) {
            return TYPE_AD;
        }
        if (data instanceof DrawAdNativeModel) {
            return TYPE_AD_NATIVE;
        }
        if (data instanceof Feed && ((Feed) data).isType4Drama()) {
            return TYPE_DRAMA;
        }
        if (data instanceof Feed && ((Feed) data).isType4Ad()) {
            return TYPE_AD_FEED;
        }
        if (data instanceof Feed && ((Feed) data).isType4Live()) {
            return TYPE_LIVE;
        }
        return TYPE_VIDEO;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Holder<Object> createHolder(int viewType) {
        if (viewType == TYPE_DRAMA) {
            return (Holder) new DrawHolderDrama(mWidgetDrawParams, mCommonParams);
        }
        if (viewType == TYPE_AD) {
            return (Holder) new DrawHolderAd(mFrom, mAdKey, mClickDrawListener, mWidgetDrawParams);
        }
        if (viewType == TYPE_AD_NATIVE) {
            return (Holder) new DrawHolderAdNative(mFrom, mAdKey, mClickDrawListener, mWidgetDrawParams);
        }
        if (viewType == TYPE_AD_FEED) {
            if (mWidgetDrawParams != null
                    && DPToolUtil.isNativeAd(mWidgetDrawParams.mAdCodeId, mWidgetDrawParams.mNativeAdCodeId)) {
                return (Holder) new DrawHolderAdNativeMix(mFrom, mAdKey, mClickDrawListener, mWidgetDrawParams);
            }
            return (Holder) new DrawHolderAdMix(mFrom, mAdKey, mClickDrawListener, mWidgetDrawParams);
        }
        if (viewType == TYPE_LIVE) {
            return (Holder) new DrawHolderLive(mFrom, mClickDrawListener, mWidgetDrawParams, mVideoCardPos,
                    mThirdScene, mCategory, mCommonParams);
        }
        return (Holder) new DrawHolder(mFrom, mMixFrom, mClickDrawListener, mWidgetDrawParams, mVideoCardPos,
                mThirdScene, mCategory, mAdKey, mAdKeyInterstitialPost, mCommonParams,
                mAdKeyHalfScreenInterstitial, mAdKeyFullScreenInterstitial, mFeatureValues);
    }

    public int getOriginalCount() {
        int count = 0;
        for (Object item : mList) {
            if (item instanceof Feed) {
                count++;
            }
        }
        return count;
    }

    public void append(List<?> list) {
        if (list != null && !list.isEmpty()) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void append(int index, List<?> list) {
        if (list != null && !list.isEmpty()) {
            mList.addAll(index, list);
            notifyDataSetChanged();
        }
    }

    public void refresh(List<?> list, Runnable onFinish) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
        if (onFinish != null) {
            onFinish.run();
        }
    }

    public void remove(int position) {
        if (position >= 0 && position < mList.size()) {
            mList.remove(position);
            notifyDataSetChanged();
        }
    }

    public void removeAll() {
        mList.clear();
        notifyDataSetChanged();
    }

    public int removeCache(int start) {
        int removed = 0;
        for (int i = mList.size() - 1; i >= Math.max(start, 0); i--) {
            Object item = mList.get(i);
            if (item instanceof Feed && ((Feed) item).isCachedVideo()) {
                mList.remove(i);
                removed++;
            }
        }
        if (removed > 0) {
            notifyDataSetChanged();
        }
        return removed;
    }

    public void filterCurrentDataList() {
        if (mBlockedAuthorId == null) {
            return;
        }
        boolean changed = false;
        Iterator<Object> iterator = mList.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (item instanceof Feed && ((Feed) item).getUserInfo() != null
                    && mBlockedAuthorId.equals(((Feed) item).getUserInfo().getUserId())) {
                iterator.remove();
                changed = true;
            }
        }
        if (changed) {
            notifyDataSetChanged();
        }
    }

    public void onPageSelected(int position, HolderBase holder, boolean isReportShow) {
        if (mCurrentHolder != null && mCurrentHolder != holder) {
            mCurrentHolder.onHolderStop();
        }
        mCurrentHolder = holder;
        if (holder != null && !isReportShow) {
            holder.onHolderShow();
        }
    }

    public void onUserVisible() {
        if (mCurrentHolder != null) {
            mCurrentHolder.onHolderResume();
        }
    }

    public void onUserInvisible() {
        if (mCurrentHolder != null) {
            mCurrentHolder.onHolderPause();
        }
    }

    public void onDestroy(VerticalViewPager viewPager) {
        if (viewPager != null) {
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                Object tag = viewPager.getChildAt(i).getTag();
                if (tag instanceof HolderBase) {
                    ((HolderBase) tag).onHolderStop();
                    ((HolderBase) tag).onAdStop(true);
                }
            }
        }
        mCurrentHolder = null;
        removeCache();
    }

    public interface OnClickDrawListener {
        void onRenderFirstFrame();

        void onClickComment(View v, Feed feed);

        void onClickShare(View v, Feed feed);

        void onVideoModelExpired(VideoM videoM);

        void onVideoCompletion(boolean isComplete);

        int getCurrentPosition();

        RedStatusListener getRedStatusListener();

        Context getActivity4Adapter();

        void onAdShowDislike(boolean isShowing);

        void onPlayStart(Object data);

        String getVideoPlayType(Feed data);

        String getCachePlayReason();

        int getArticleTipCount();

        long getRootGid();

        void onClickDrawMix(View view, Feed feed);

        void onDrawLiveDislike();

        void onSurveyCommit();
    }
}
