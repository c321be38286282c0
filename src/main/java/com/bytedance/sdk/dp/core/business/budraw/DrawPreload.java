package com.bytedance.sdk.dp.core.business.budraw;

import com.bytedance.sdk.dp.core.api.req.FeedApi;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.SP;
import com.bytedance.sdk.dp.utils.SPUtils;

import org.json.JSONObject;

/**
 * The video kept from the last draw feed, shown first when the feed opens next time (before its first request
 * returns).
 */
public class DrawPreload {
    private static final String KEY_FEED = "draw_preload_feed";

    private final SPUtils mSp = SP.settings();

    private DrawPreload() {
    }

    public static DrawPreload getInstance() {
        return Holder.INSTANCE;
    }

    public void saveData(Feed feed) {
        if (feed == null || feed.getOriginal() == null) {
            return;
        }
        mSp.put(KEY_FEED, feed.getOriginal().toString());
        DrawPreload2.getInstance().add(feed);
    }

    /**
     * Takes the kept video (it is shown once).
     *
     * @param showSurveyFirst the page opens on a survey item: no kept video then
     */
    public Feed getFeed(boolean showSurveyFirst) {
        String data = mSp.getString(KEY_FEED, null);
        mSp.put(KEY_FEED, "");
        if (showSurveyFirst || data == null || data.isEmpty()) {
            return null;
        }
        JSONObject json = JSON.build(data);
        if (json == null) {
            return null;
        }
        Feed feed = FeedApi.parseFeed(json);
        return feed != null && feed.isType4Video() ? feed : null;
    }

    private static class Holder {
        static final DrawPreload INSTANCE = new DrawPreload();
    }
}
