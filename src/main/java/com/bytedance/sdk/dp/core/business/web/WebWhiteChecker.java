package com.bytedance.sdk.dp.core.business.web;

import android.graphics.Bitmap;

import com.bytedance.sdk.dp.core.log.BLogAgent;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.utils.thread.TTExecutor;
import com.bytedance.sdk.dp.utils.thread.TTRunnable;

import java.util.Map;

/**
 * Tells whether an H5 page was left blank (its picture all of the background colour) and logs it.
 */
public class WebWhiteChecker {
    private static final float WHITE_RATE = 0.98f;

    public static WebWhiteChecker getInstance() {
        return InnerHolder.instance;
    }

    public static Task buildDrawCommentTask(String thirdScene, Map<String, Object> commonParams) {
        return new Task("draw_comment", thirdScene, commonParams);
    }

    public static Task buildNewsDetailTask(String thirdScene, Map<String, Object> commonParams) {
        return new Task("news_detail", thirdScene, commonParams);
    }

    public void addTask(final Task task) {
        if (task == null || task.mBitmap == null) {
            return;
        }
        TTExecutor.get().executeDefaultTask(new TTRunnable() {
            @Override
            public void run() {
                check(task);
            }
        });
    }

    private void check(Task task) {
        Bitmap bitmap = task.mBitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int same = 0;
        int color = task.mColor & 0xFFFFFF;
        for (int pixel : pixels) {
            if ((pixel & 0xFFFFFF) == color) {
                same++;
            }
        }
        float rate = pixels.length == 0 ? 0 : (float) same / pixels.length;
        bitmap.recycle();
        if (rate < WHITE_RATE) {
            return;
        }
        BLogAgent agent = BLogAgent.build(task.mCategory, "web_white_screen", task.mThirdScene, task.mCommonParams)
                .putString("page", task.mPage)
                .putLong("load_time", task.mLoadTime)
                .putString("white_rate", String.valueOf(rate));
        if (task.mFeed != null) {
            agent.putLong("group_id", task.mFeed.getGroupId());
        }
        agent.send();
    }

    public static class Task {
        private final String mPage;
        private final String mThirdScene;
        private final Map<String, Object> mCommonParams;
        private Bitmap mBitmap;
        private String mCategory;
        private int mColor;
        private Feed mFeed;
        private long mLoadTime;

        Task(String page, String thirdScene, Map<String, Object> commonParams) {
            mPage = page;
            mThirdScene = thirdScene;
            mCommonParams = commonParams;
        }

        public Task setBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            return this;
        }

        public Task setCategory(String category) {
            mCategory = category;
            return this;
        }

        public Task setColor(int color) {
            mColor = color;
            return this;
        }

        public Task setFeed(Feed feed) {
            mFeed = feed;
            return this;
        }

        public Task setLoadTime(long loadTime) {
            mLoadTime = loadTime;
            return this;
        }
    }

    private static class InnerHolder {
        private static final WebWhiteChecker instance = new WebWhiteChecker();
    }
}
