package com.bytedance.sdk.dp.core.business.bucomponent.textlink;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetTextChainParams;
import com.bytedance.sdk.dp.base.dynamic.DynamicManager;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.business.ActiveLog;
import com.bytedance.sdk.dp.core.business.reporter.ComponentReporter;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.UIUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The text chain: one line showing the loaded videos' titles in turn; a tap opens the one shown.
 */
class DPTextChainView extends FrameLayout {
    private static final long TURN_DELAY = 3000L;

    private final TextView mTextView;
    private List<Feed> mFeedList;
    private DPWidgetTextChainParams mParams;
    private String mCategory;
    private ActiveLog mActiveLog;
    private int mIndex;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (mFeedList != null && mFeedList.size() > 1) {
                mIndex = (mIndex + 1) % mFeedList.size();
                show();
                postDelayed(this, TURN_DELAY);
            }
        }
    };

    private DPTextChainView(Context context) {
        super(context);
        mTextView = new TextView(context);
        mTextView.setSingleLine(true);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTextView.setPadding(UIUtil.dp2px(12), UIUtil.dp2px(8), UIUtil.dp2px(12), UIUtil.dp2px(8));
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Feed feed = current();
                if (feed == null || mParams == null) {
                    return;
                }
                DPDrawPlayActivity.go4TextChain(feed, DynamicManager.getInstance().getSmallCardDrawCodeId(),
                        DynamicManager.getInstance().getSmallCardDrawNativeCodeId(),
                        mParams.mScene, mParams.mListener, mParams.mAdListener);
                ComponentReporter.reportComponentClick("video_text_chain", mParams.mComponentPosition,
                        mParams.mScene, feed, null);
                if (mActiveLog != null) {
                    mActiveLog.active(mParams.mScene);
                }
                if (mParams.mListener != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("group_id", feed.getGroupId());
                    mParams.mListener.onDPClick(map);
                }
            }
        });
    }

    public static DPTextChainView createVideoCard(DPWidgetTextChainParams params, List<Feed> feedList,
                                                  String category) {
        DPTextChainView view = new DPTextChainView(InnerManager.getContext());
        view.setData(feedList, params, category);
        return view;
    }

    public void setData(List<Feed> feedList, DPWidgetTextChainParams params, String category) {
        mFeedList = feedList;
        mParams = params;
        mCategory = category;
        mActiveLog = new ActiveLog(null, mCategory, "textlink", null);
        mIndex = 0;
        show();
        removeCallbacks(mTurn);
        if (isAttachedToWindow()) {
            postDelayed(mTurn, TURN_DELAY);
        }
    }

    public String getText() {
        return mTextView.getText().toString();
    }

    private Feed current() {
        return mFeedList == null || mFeedList.isEmpty() ? null : mFeedList.get(mIndex % mFeedList.size());
    }

    private void show() {
        Feed feed = current();
        mTextView.setText(feed == null ? "" : feed.getTitle());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(mTurn);
        postDelayed(mTurn, TURN_DELAY);
        Feed feed = current();
        if (mParams != null && mParams.mListener != null && feed != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", feed.getGroupId());
            mParams.mListener.onDPClientShow(map);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mTurn);
    }
}
