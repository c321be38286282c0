package com.bytedance.sdk.dp.core.util;

import com.bytedance.sdk.dp.core.business.budraw.DPDrawFragment;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.SP;
import com.bytedance.sdk.dp.utils.SPUtils;

import org.json.JSONArray;

import java.util.HashSet;
import java.util.Set;

/**
 * What the draw feed's guides (swipe, like, follow) have shown, kept across launches, and the videos watched
 * while a guide is still due.
 */
public class GuideHelper {
    private static final String KEY_DRAW_SHOWED = "guide_draw_showed";
    private static final String KEY_LIKE_SHOWED = "guide_like_showed";
    private static final String KEY_FOLLOW_SHOWED = "guide_follow_showed";
    private static final String KEY_WATCHED = "guide_watched_videos";

    private final SPUtils mSp = SP.settings();

    private GuideHelper() {
    }

    public static GuideHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * @return true where the page of this source shows no like / follow guide (only the main draw feed does)
     */
    public static boolean precondition(int from) {
        return from != DPDrawFragment.FROM_DEFAULT;
    }

    /**
     * @return whether the swipe guide was shown before; it counts as shown from now on
     */
    public boolean hasDrawShowedAndSet() {
        boolean showed = mSp.getInt(KEY_DRAW_SHOWED, 0) == 1;
        if (!showed) {
            mSp.put(KEY_DRAW_SHOWED, 1);
        }
        return showed;
    }

    public boolean hadLikeGuideShown() {
        return mSp.getInt(KEY_LIKE_SHOWED, 0) == 1;
    }

    public void saveLikeGuideHadShown() {
        mSp.put(KEY_LIKE_SHOWED, 1);
    }

    public boolean hadFollowGuideShown() {
        return mSp.getInt(KEY_FOLLOW_SHOWED, 0) == 1;
    }

    public void saveFollowGuideHadShown() {
        mSp.put(KEY_FOLLOW_SHOWED, 1);
    }

    public void setHadWatchedVideoSet(Set<String> videoIds) {
        JSONArray arr = new JSONArray();
        if (videoIds != null) {
            for (String id : videoIds) {
                arr.put(id);
            }
        }
        mSp.put(KEY_WATCHED, arr.toString());
    }

    public Set<String> getHadWatchedVideoSet() {
        Set<String> set = new HashSet<>();
        JSONArray arr = JSON.buildArr(mSp.getString(KEY_WATCHED, null));
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                set.add(arr.optString(i));
            }
        }
        return set;
    }

    private static class Holder {
        static final GuideHelper INSTANCE = new GuideHelper();
    }
}
