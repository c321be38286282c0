/*
 * Enumerates why a page load began; each constant carries the label that WebViewPageMonitor sends
 * as the "reason" and "error_load_reason" values.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser.webview;

public enum PageLoadReason {

    NEW_PAGE("open_new_page"), PRE_LOAD("") , TAB_PRE_LOAD("tab_pre_load"),TAB_REFRESH("tab_refresh"), TAB_CLICK("tab_click"), PAGE_RELOAD("page_reload"), KEEP_LIVE_RETRY("keep_live_retry"), MANUAL_RETRY("manual_retry"),PLUGIN_MANUAL_RETRY("plugin_manual_retry"),RENDER_PROCESS_GONE("render_process_gone");
    public String label;

    PageLoadReason(String label) {
        this.label = label;
    }
}
