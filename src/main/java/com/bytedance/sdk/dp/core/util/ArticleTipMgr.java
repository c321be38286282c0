package com.bytedance.sdk.dp.core.util;

import com.bytedance.sdk.dp.utils.SPUtils;

/**
 * Remembers when the user last saw the featured draw feed, for its tab red point.
 */
public class ArticleTipMgr {
    private static final String SP_NAME = "ttdp_article_tip";
    private static final String KEY_LAST_UPDATE = "last_update_time";

    public static ArticleTipMgr getInstance() {
        return InnerHolder.instance;
    }

    public void update() {
        SPUtils.getInstance(SP_NAME).put(KEY_LAST_UPDATE, System.currentTimeMillis());
    }

    private static class InnerHolder {
        private static final ArticleTipMgr instance = new ArticleTipMgr();
    }
}
