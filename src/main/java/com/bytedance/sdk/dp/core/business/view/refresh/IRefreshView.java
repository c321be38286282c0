package com.bytedance.sdk.dp.core.business.view.refresh;

/**
 * A refresh header of {@link DPRefreshLayout}, told how far it is pulled and when it refreshes.
 */
public interface IRefreshView {
    /**
     * @param offset how far the content is pulled down, in pixels
     * @param triggerOffset the pull that starts a refresh when let go
     */
    void onPull(int offset, int triggerOffset);

    void onRefreshing();

    void onReset();
}
