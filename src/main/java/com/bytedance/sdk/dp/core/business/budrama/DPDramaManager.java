package com.bytedance.sdk.dp.core.business.budrama;

import com.bytedance.sdk.dp.model.Drama;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The dramas the user has watched, by id, each with the episode watched last: filled from the server's watch
 * history and from every drama opened in the SDK's pages.
 */
public class DPDramaManager {
    private final LinkedHashMap<Long, Drama> mHistory = new LinkedHashMap<>();

    private DPDramaManager() {
    }

    public static DPDramaManager getInstance() {
        return InnerHolder.INSTANCE;
    }

    public synchronized Drama getHistoryDrama(long id) {
        return mHistory.get(id);
    }

    public synchronized void saveHistory(Drama drama) {
        if (drama == null || drama.id <= 0) {
            return;
        }
        mHistory.remove(drama.id);
        mHistory.put(drama.id, drama);
    }

    /**
     * @param dramas newest first, as the server sends the history
     */
    public synchronized void saveHistory(List<Drama> dramas) {
        if (dramas == null) {
            return;
        }
        for (int i = dramas.size() - 1; i >= 0; i--) {
            Drama drama = dramas.get(i);
            if (drama == null || drama.id <= 0 || mHistory.containsKey(drama.id)) {
                continue;
            }
            mHistory.put(drama.id, drama);
        }
    }

    private static class InnerHolder {
        private static final DPDramaManager INSTANCE = new DPDramaManager();
    }
}
