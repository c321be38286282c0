/*
 * A flow step that initializes the download manager with the application and then finishes.
 */
package com.ss.union.game.sdk.core.base.init.item;

import com.ss.union.game.sdk.common.download.GameDownloadManager;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.flow.FlowItem;

/**
 * 下载能力初始化
 */
public class DownloadInitItem extends FlowItem {
    @Override
    public void doIt() {
        // Depends on GlobalApplicationUtils having been initialized, which GameSdkCoreInit.init
        // does.
        GameDownloadManager.init(GlobalApplicationUtils.getApplication());
        finish();
    }

    @Override
    public String toString() {
        return "DownloadInit";
    }
}
