package com.bytedance.sdk.dp.core.business.reporter;

import com.bytedance.sdk.dp.model.Feed;

import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.sdk.dp.core.business.view.rv.adapter.MultiItemTypeAdapter;
import com.bytedance.sdk.dp.core.business.view.rv2.adapter.BaseAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Watches which rows of a list are in sight (at least half shown): tells when a row comes into and goes out of
 * sight, and sends its client show with how long it was seen when it goes out of sight.
 */
public class RVExposeReporter {
    private static final float VISIBLE_RATIO = 0.5f;

    private RecyclerView mRecyclerView;
    private IClientShowListener mListener;
    private final Map<Integer, Long> mVisibleSince = new HashMap<>();
    private final Map<Integer, Object> mVisibleItems = new HashMap<>();
    private final Map<Object, Long> mMaxDuration = new HashMap<>();
    private final Rect mRect = new Rect();
    private long mShowTime = 0;

    public void init(RecyclerView recyclerView, IClientShowListener listener) {
        mRecyclerView = recyclerView;
        mListener = listener;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        check();
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                check();
            }
        });
    }

    /**
     * A row seen for less than {@code millis} at once sends no client show.
     */
    public void setShowTime(int millis) {
        mShowTime = millis;
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        check();
    }

    /**
     * Starts counting again for the rows in sight now (the list came back into sight).
     */
    public void reset() {
        mVisibleSince.clear();
        mVisibleItems.clear();
        check();
    }

    /**
     * Sends what the rows in sight were seen for so far (the list goes out of sight).
     */
    public void flushItemDuration() {
        for (Integer position : new HashSet<>(mVisibleSince.keySet())) {
            hide(position);
        }
    }

    private Object itemAt(int position) {
        RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
        if (adapter instanceof BaseAdapter) {
            return ((BaseAdapter<?>) adapter).getItem(position);
        }
        if (adapter instanceof MultiItemTypeAdapter) {
            java.util.List<Object> items = ((MultiItemTypeAdapter) adapter).getDataList();
            return position >= 0 && position < items.size() ? items.get(position) : null;
        }
        return null;
    }

    private void check() {
        if (mRecyclerView == null || mListener == null) {
            return;
        }
        Set<Integer> visible = new HashSet<>();
        if (mRecyclerView.isShown() && mRecyclerView.getGlobalVisibleRect(new Rect())) {
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                View child = mRecyclerView.getChildAt(i);
                int position = mRecyclerView.getChildAdapterPosition(child);
                if (position == RecyclerView.NO_POSITION || child.getWidth() == 0 || child.getHeight() == 0) {
                    continue;
                }
                if (!child.getLocalVisibleRect(mRect)) {
                    continue;
                }
                float ratio = (mRect.width() * (float) mRect.height()) / (child.getWidth() * (float) child.getHeight());
                if (ratio >= VISIBLE_RATIO) {
                    visible.add(position);
                }
            }
        }
        Iterator<Integer> it = new HashSet<>(mVisibleSince.keySet()).iterator();
        while (it.hasNext()) {
            Integer position = it.next();
            if (!visible.contains(position)) {
                hide(position);
            }
        }
        for (Integer position : visible) {
            Object item = itemAt(position);
            if (mVisibleSince.containsKey(position) && mVisibleItems.get(position) != item) {
                hide(position);
            }
            if (!mVisibleSince.containsKey(position)) {
                mVisibleSince.put(position, SystemClock.elapsedRealtime());
                mVisibleItems.put(position, item);
                mListener.onItemVisible(item, position);
            }
        }
    }

    private void hide(int position) {
        Long since = mVisibleSince.remove(position);
        Object item = mVisibleItems.remove(position);
        if (since == null) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - since;
        mListener.onItemInVisible(item, position);
        Long max = item == null ? null : mMaxDuration.get(item);
        long maxDuration = max == null ? duration : Math.max(max, duration);
        if (item != null) {
            mMaxDuration.put(item, maxDuration);
        }
        if (duration < mShowTime) {
            return;
        }
        if (item instanceof Feed) {
            mListener.onSendClientShow((Feed) item, duration, maxDuration);
        } else {
            mListener.onSendClientShow(item, duration, maxDuration);
        }
    }

    public abstract static class IClientShowListener {

        public abstract void onItemVisible(Object item, int position);

        public abstract void onItemInVisible(Object item, int position);

        /**
         * @param duration how long the row was in sight this time
         * @param maxDuration the longest the row was in sight at once
         */
        public void onSendClientShow(Object item, long duration, long maxDuration) {
        }

        /**
         * For a content item: by default as any other row.
         */
        public void onSendClientShow(Feed item, long duration, long maxDuration) {
            onSendClientShow((Object) item, duration, maxDuration);
        }
    }
}
