package com.bytedance.sdk.dp.core.act;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.core.business.buauthor.AuthorParams;
import com.bytedance.sdk.dp.core.business.budraw.DPDrawFragment;
import com.bytedance.sdk.dp.core.business.budraw.DrawInnerParam;
import com.bytedance.sdk.dp.core.business.buvideocard.DPVideoCardManager;
import com.bytedance.sdk.dp.model.Feed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The full-screen video page opened from a grid, a favourites list or a component: it keeps what it was opened
 * with ({@link Params}, handed over in memory by {@link PendingParams}) and hosts the draw feed in its
 * container.
 */
public class DPDrawPlayActivity extends BaseActivity {
    public static final int FROM_GRID = 1;
    public static final int FROM_GRID_CARD = 2;
    public static final int FROM_UNIVERSAL_INTERFACE = 3;
    public static final int FROM_FAVOURITE_VIDEO = 4;
    public static final int FROM_AUTHOR = 5;
    public static final int FROM_AUTHOR_DRAW_MIX = 6;
    public static final int FROM_DRAW_MIX = 7;
    public static final int FROM_LIVE_ENTRANCE = 8;
    public static final int FROM_BANNER = 9;
    public static final int FROM_TEXT_CHAIN = 10;
    public static final int FROM_INNER_PUSH = 11;
    public static final int FROM_VIDEO_SINGLE_CARD = 12;
    public static final int FROM_POPUP = 13;
    public static final int FROM_VIDEO_CARD = 14;
    public static final int FROM_VIDEO_CARD_24 = 15;
    public static final int FROM_NEWS_DRAW = 16;
    public static final int FROM_BUBBLE = 17;

    private Params mParams;

    /**
     * What the page was opened with.
     */
    public static class Params {
        public int mFrom;
        public List<Feed> mFeeds = new ArrayList<>();
        public int mPosition;
        public int mOffset;
        public String mAdCodeId;
        public String mNativeAdCodeId;
        public String mScene;
        public IDPDrawListener mListener;
        public IDPAdListener mAdListener;
        public int mReportTopPadding;
        public boolean mDisableLuckView;
        public DPWidgetUserProfileParam mUserProfileParam;
        public Map<String, Object> mCommonParams;
        public String mAuthorId;
        public AuthorParams mAuthorParams;
        public Feed mRootFeed;
        public long mMixId;
        public int mMixTotal;
        public String mMixName;
        public int mMixFrom;
    }

    public static void go4Grid(Feed feed, String adCodeId, String nativeAdCodeId, String scene,
                               IDPDrawListener listener, IDPAdListener adListener, int reportTopPadding,
                               boolean disableLuckView) {
        start(single(FROM_GRID, feed, adCodeId, nativeAdCodeId, scene, listener, adListener, reportTopPadding,
                disableLuckView));
    }

    public static void go4GridCard(Feed feed, String adCodeId, String nativeAdCodeId, String scene,
                                   IDPDrawListener listener, IDPAdListener adListener, int reportTopPadding,
                                   boolean disableLuckView) {
        start(single(FROM_GRID_CARD, feed, adCodeId, nativeAdCodeId, scene, listener, adListener, reportTopPadding,
                disableLuckView));
    }

    public static void go4UniversalInterface(Feed feed, String adCodeId, String nativeAdCodeId, String scene,
                                             IDPDrawListener listener, IDPAdListener adListener,
                                             boolean disableLuckView) {
        start(single(FROM_UNIVERSAL_INTERFACE, feed, adCodeId, nativeAdCodeId, scene, listener, adListener, 0,
                disableLuckView));
    }

    public static void go4Banner(Feed feed, String adCodeId, String nativeAdCodeId, String scene,
                                 IDPDrawListener listener, IDPAdListener adListener) {
        start(single(FROM_BANNER, feed, adCodeId, nativeAdCodeId, scene, listener, adListener, 0, false));
    }

    public static void go4Bubble(String adCodeId, String nativeAdCodeId, String scene,
                                 IDPDrawListener listener, IDPAdListener adListener) {
        start(single(FROM_BUBBLE, null, adCodeId, nativeAdCodeId, scene, listener, adListener, 0, false));
    }

    public static void go4TextChain(Feed feed, String adCodeId, String nativeAdCodeId, String scene,
                                    IDPDrawListener listener, IDPAdListener adListener) {
        start(single(FROM_TEXT_CHAIN, feed, adCodeId, nativeAdCodeId, scene, listener, adListener, 0, false));
    }

    public static void go4InnerPush(Feed feed, String adCodeId, String nativeAdCodeId, String scene,
                                    IDPDrawListener listener, IDPAdListener adListener) {
        start(single(FROM_INNER_PUSH, feed, adCodeId, nativeAdCodeId, scene, listener, adListener, 0, false));
    }

    public static void go4VideoSingleCard(Feed feed, String adCodeId, String nativeAdCodeId, String scene,
                                          IDPDrawListener listener, IDPAdListener adListener, int reportTopPadding,
                                          boolean disableLuckView) {
        start(single(FROM_VIDEO_SINGLE_CARD, feed, adCodeId, nativeAdCodeId, scene, listener, adListener,
                reportTopPadding, disableLuckView));
    }

    public static void go4VideoSingleCard4Popup(Feed feed, String adCodeId, String nativeAdCodeId, String scene,
                                                IDPDrawListener listener, IDPAdListener adListener,
                                                int reportTopPadding, boolean disableLuckView) {
        start(single(FROM_POPUP, feed, adCodeId, nativeAdCodeId, scene, listener, adListener, reportTopPadding,
                disableLuckView));
    }

    /**
     * @param cardType 2: the large-font music card, else the news-style card
     */
    public static void go4VideoCard(List<Feed> feeds, String adCodeId, String nativeAdCodeId, int position,
                                    String scene, IDPDrawListener listener, IDPAdListener adListener,
                                    int reportTopPadding, int cardType, boolean disableLuckView) {
        Params params = single(cardType == DPVideoCardManager.VIDEO_CARD_TYPE_24 ? FROM_VIDEO_CARD_24 : FROM_VIDEO_CARD, null, adCodeId, nativeAdCodeId,
                scene, listener, adListener, reportTopPadding, disableLuckView);
        if (feeds != null) {
            params.mFeeds.addAll(feeds);
        }
        params.mPosition = position;
        start(params);
    }

    public static void go4News(Feed feed, String adCodeId, String nativeAdCodeId, String scene,
                               IDPDrawListener listener, IDPAdListener adListener, int reportTopPadding,
                               Map<String, Object> commonParams, boolean disableLuckView) {
        Params params = single(FROM_NEWS_DRAW, feed, adCodeId, nativeAdCodeId, scene, listener, adListener,
                reportTopPadding, disableLuckView);
        params.mCommonParams = commonParams;
        start(params);
    }

    /**
     * @param position the video to open among {@code feeds}
     * @param offset   where the favourites list goes on loading
     */
    public static void go4FavouriteVideo(List<Feed> feeds, DPWidgetUserProfileParam param, int position, int offset,
                                         Map<String, Object> commonParams) {
        Params params = new Params();
        params.mFrom = FROM_FAVOURITE_VIDEO;
        if (feeds != null) {
            params.mFeeds.addAll(feeds);
        }
        params.mPosition = position;
        params.mOffset = offset;
        params.mUserProfileParam = param;
        if (param != null) {
            params.mScene = param.mScene;
            params.mListener = param.mIDPDrawListener;
            params.mDisableLuckView = param.mDisableLuckView;
        }
        params.mCommonParams = commonParams;
        start(params);
    }

    /**
     * From an author page: the author's works, opened at {@code position}.
     */
    public static void go4Author2(List<Feed> feeds, String authorId, AuthorParams authorParams, int position,
                                  Feed rootFeed, Map<String, Object> commonParams) {
        Params params = fromAuthor(FROM_AUTHOR, authorParams);
        if (feeds != null) {
            params.mFeeds.addAll(feeds);
        }
        params.mAuthorId = authorId;
        params.mPosition = position;
        params.mRootFeed = rootFeed;
        params.mCommonParams = commonParams;
        start(params);
    }

    /**
     * From an author page: one of the author's mixes.
     */
    public static void go4AuthorDrawMix(long mixId, int mixTotal, String mixName, AuthorParams authorParams) {
        Params params = fromAuthor(FROM_AUTHOR_DRAW_MIX, authorParams);
        params.mMixId = mixId;
        params.mMixTotal = mixTotal;
        params.mMixName = mixName;
        start(params);
    }

    /**
     * From a draw item: the mix the video belongs to, opened at that video.
     */
    public static void go4DrawMix(Feed feed, int mixFrom, String adCodeId, String nativeAdCodeId, String scene,
                                  IDPDrawListener listener, IDPAdListener adListener, boolean disableLuckView) {
        Params params = single(FROM_DRAW_MIX, feed, adCodeId, nativeAdCodeId, scene, listener, adListener, 0,
                disableLuckView);
        params.mMixFrom = mixFrom;
        params.mRootFeed = feed;
        if (feed != null && feed.getAwemeMixInfo() != null) {
            params.mMixId = feed.getAwemeMixInfo().getMixId();
            params.mMixTotal = feed.getAwemeMixInfo().getTotal();
            params.mMixName = feed.getAwemeMixInfo().getMixName();
        }
        start(params);
    }

    /**
     * From a draw item: the live feed.
     */
    public static void go4LiveEntrance(DPWidgetDrawParams drawParams, Map<String, Object> commonParams) {
        Params params = new Params();
        params.mFrom = FROM_LIVE_ENTRANCE;
        if (drawParams != null) {
            params.mAdCodeId = drawParams.mAdCodeId;
            params.mNativeAdCodeId = drawParams.mNativeAdCodeId;
            params.mScene = drawParams.mScene;
            params.mListener = drawParams.mListener;
            params.mAdListener = drawParams.mAdListener;
            params.mReportTopPadding = drawParams.mReportTopPadding;
            params.mDisableLuckView = drawParams.mDisableLuckView;
        }
        params.mCommonParams = commonParams;
        start(params);
    }

    private static Params fromAuthor(int from, AuthorParams authorParams) {
        Params params = new Params();
        params.mFrom = from;
        params.mAuthorParams = authorParams;
        if (authorParams != null) {
            params.mAdCodeId = authorParams.getDrawAdCodeId();
            params.mNativeAdCodeId = authorParams.getDrawNativeAdCodeId();
            params.mScene = authorParams.getThirdScene();
            params.mListener = authorParams.getDrawListener();
            params.mAdListener = authorParams.getAdListener();
            params.mDisableLuckView = authorParams.isDisableLuckView();
            params.mUserProfileParam = authorParams.mUserProfileParam;
        }
        return params;
    }

    private static Params single(int from, Feed feed, String adCodeId, String nativeAdCodeId, String scene,
                                 IDPDrawListener listener, IDPAdListener adListener, int reportTopPadding,
                                 boolean disableLuckView) {
        Params params = new Params();
        params.mFrom = from;
        if (feed != null) {
            params.mFeeds.add(feed);
        }
        params.mAdCodeId = adCodeId;
        params.mNativeAdCodeId = nativeAdCodeId;
        params.mScene = scene;
        params.mListener = listener;
        params.mAdListener = adListener;
        params.mReportTopPadding = reportTopPadding;
        params.mDisableLuckView = disableLuckView;
        return params;
    }

    private static void start(Params params) {
        PendingParams.start(DPDrawPlayActivity.class, params);
    }

    @Override
    protected Object getLayoutId() {
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.ttdp_core_play_container);
        return container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mParams = PendingParams.take(this);
        super.onCreate(savedInstanceState);
        if (mParams == null) {
            finish();
            return;
        }
        DPWidgetDrawParams drawParams = DPWidgetDrawParams.obtain()
                .adCodeId(mParams.mAdCodeId)
                .nativeAdCodeId(mParams.mNativeAdCodeId)
                .listener(mParams.mListener)
                .hideClose(false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        drawParams.mScene = mParams.mScene;
        drawParams.mAdListener = mParams.mAdListener;
        drawParams.mReportTopPadding = mParams.mReportTopPadding;
        drawParams.mDisableLuckView = mParams.mDisableLuckView;
        DrawInnerParam innerParam = DrawInnerParam.obtain()
                .from(drawFrom(mParams.mFrom))
                .adCodeId(mParams.mAdCodeId)
                .nativeAdCodeId(mParams.mNativeAdCodeId)
                .thirdScene(mParams.mScene)
                .commonParams(mParams.mCommonParams)
                .authorId(mParams.mAuthorId)
                .authorPosition(mParams.mPosition)
                .favouriteVideoPosition(mParams.mPosition)
                .favouriteVideoOffset(mParams.mOffset)
                .mixId(mParams.mMixId)
                .mixTotal(mParams.mMixTotal)
                .mixName(mParams.mMixName)
                .mixFrom(mParams.mMixFrom)
                .authorFeed(mParams.mRootFeed);
        if (!mParams.mFeeds.isEmpty()) {
            innerParam.addFeedList(mParams.mFeeds);
        }
        DPDrawFragment fragment = new DPDrawFragment();
        fragment.setWidgetParams(drawParams);
        fragment.setInnerParam(innerParam);
        replaceFragment(R.id.ttdp_core_play_container, fragment.getFragment());
    }

    private static int drawFrom(int from) {
        switch (from) {
            case FROM_GRID:
                return DPDrawFragment.FROM_GRID;
            case FROM_GRID_CARD:
                return DPDrawFragment.FROM_GRID_CARD;
            case FROM_UNIVERSAL_INTERFACE:
                return DPDrawFragment.FROM_UNIVERSAL_INTERFACE;
            case FROM_FAVOURITE_VIDEO:
                return DPDrawFragment.FROM_HOME_PAGE_FAVORITE_VIDEO;
            case FROM_AUTHOR:
                return DPDrawFragment.FROM_AUTHOR_DETAIL;
            case FROM_AUTHOR_DRAW_MIX:
                return DPDrawFragment.FROM_AUTHOR_DRAW_MIX;
            case FROM_DRAW_MIX:
                return DPDrawFragment.FROM_DRAW_MIX;
            case FROM_LIVE_ENTRANCE:
                return DPDrawFragment.FROM_LIVE_ENTRANCE;
            case FROM_BANNER:
                return DPDrawFragment.FROM_BANNER;
            case FROM_TEXT_CHAIN:
                return DPDrawFragment.FROM_TEXT_CHAIN;
            case FROM_INNER_PUSH:
                return DPDrawFragment.FROM_INNER_PUSH;
            case FROM_VIDEO_SINGLE_CARD:
                return DPDrawFragment.FROM_VIDEO_SINGLE_CARD_DETAIL;
            case FROM_POPUP:
                return DPDrawFragment.FROM_POPUP;
            case FROM_VIDEO_CARD:
                return DPDrawFragment.FROM_VIDEO_CARD_14_DETAIL;
            case FROM_VIDEO_CARD_24:
                return DPDrawFragment.FROM_VIDEO_CARD_24_DETAIL;
            case FROM_NEWS_DRAW:
                return DPDrawFragment.FROM_NEWS_DRAW;
            case FROM_BUBBLE:
                return DPDrawFragment.FROM_BUBBLE;
            default:
                return DPDrawFragment.FROM_DEFAULT;
        }
    }
}
