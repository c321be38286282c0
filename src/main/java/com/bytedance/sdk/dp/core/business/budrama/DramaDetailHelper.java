package com.bytedance.sdk.dp.core.business.budrama;

import android.content.Context;

import com.bytedance.sdk.dp.DPDramaDetailConfig;
import com.bytedance.sdk.dp.IDPDramaListener;
import com.bytedance.sdk.dp.model.Drama;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.LG;

import java.util.Map;

/**
 * Opens a drama from the SDK's pages: the host's enter delegate of the {@link DPDramaDetailConfig} gets the drama
 * and the episode to start from; the drama is kept in {@link DPDramaManager}'s history.
 */
public class DramaDetailHelper {
    private static final String TAG = "DramaDetailHelper";

    private DramaDetailHelper() {
    }

    public static DramaDetailHelper getInstance() {
        return InnerHolder.INSTANCE;
    }

    /**
     * @param index the episode to start from; 0 or less: the drama's own (last watched) episode
     */
    public void start(Drama drama, int index, IDPDramaListener listener, Map<String, Object> commonParams,
                      DPDramaDetailConfig config) {
        if (drama == null) {
            return;
        }
        int episode = index > 0 ? index : Math.max(drama.index, 1);
        if (config == null || config.mEnterDelegate == null) {
            LG.w(TAG, "no drama detail page for drama " + drama.id + ": the config has no enter delegate");
            return;
        }
        drama.index = episode;
        DPDramaManager.getInstance().saveHistory(drama);
        Context context = InnerManager.getContext();
        config.mEnterDelegate.onEnter(context, drama, episode);
    }

    /**
     * The episode count of a free / unlock set as logged for the drama: the host's count (capped at the drama's
     * episodes), or -1 where the host left the server's default.
     */
    public static int getFreeSet(Drama drama, int set) {
        if (set < 0 || drama == null || drama.total <= 0) {
            return set;
        }
        return Math.min(set, drama.total);
    }

    private static class InnerHolder {
        private static final DramaDetailHelper INSTANCE = new DramaDetailHelper();
    }
}
