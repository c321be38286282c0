/*
 * Holds the mutable state of one page load and turns wall-clock stamps into stage durations. The
 * owner sets pageLoadStartTimestamp, then calls onResourceLoad, onTemplateLoad,
 * onResourceLoadSuccess and onPageLoadEnd in that order. Each stage records its stamp once, with
 * -1 meaning not yet recorded, and subtracts an earlier stage's stamp. A repeated stage, or a
 * missing earlier stamp, sets abnormal and returns early, so the later durations stay at -1.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser.webview;

import com.bytedance.ug.sdk.luckycat.utils.Logger;

public class PageInfo {
    public ContainerType containerType;

    public String url = "";
    public boolean pageVisible = false;
    public boolean pageOut = false;
    public String pageLoadType = "";
    public PageLoadReason loadReason;
    public boolean loading = false;
    public boolean tabPage;

    public boolean precreated;
    public boolean firstCreate;

    public boolean htmlCacheEnabled;

    /**
     * These stamps default to 0 rather than -1, which is why onResourceLoad tests
     * firstResourceTimestamp with <= 0.
     */
    public long pageLoadStartTimestamp;
    public long webViewCreateTimestamp;
    public long webViewReadyTimestamp;
    public long firstResourceTimestamp;
    public long lastResourceTimestamp;
    public long loadingShowTimestamp;

    /**
     * Stage stamps and durations start at -1 so each stage can tell whether it already ran; a
     * duration keeps -1 when its stage returned early.
     */
    public long startLoadUrlTimestamp = -1;
    public long loadResourceDuration = -1;
    public long loadTemplateTimestamp = -1;
    public long loadTemplateDuration = -1;
    public long loadResourceSuccessTimestamp = -1;
    public long templateToResourceDuration = -1;
    public long pageLoadEndTimestamp = -1;

    public long startLoadUrlDuration = -1;
    public long pageLoadDuration = -1;
    public long resourceSuccessDuration = -1;
    /**
     * Only ever set to true in this class, by a repeated stage or a missing prerequisite stamp.
     */
    public boolean abnormal = false;

    public void onResourceLoad() {
        Logger.d("PageInfo", "onLoadResourceSuccess");
        final long curTime = System.currentTimeMillis();
        // The first call sets both first and last stamps; later calls move only the last one, so
        // the two bracket every resource load seen.
        if (firstResourceTimestamp <= 0) {
            firstResourceTimestamp = curTime;
            lastResourceTimestamp = curTime;
        } else {
            lastResourceTimestamp = curTime;
        }

        // One-shot guard: a second call has already moved lastResourceTimestamp above, but it
        // keeps the first startLoadUrlTimestamp and marks abnormal.
        if (startLoadUrlTimestamp != -1) {
            Logger.d("PageInfo", "mStartLoadUrlTimestamp != -1");
            abnormal = true;
            return;
        } else {
            startLoadUrlTimestamp = System.currentTimeMillis();
        }
        if (pageLoadStartTimestamp == -1) {
            Logger.d("PageInfo", "mPageLoadStartTimestamp == -1");
            abnormal = true;
            return;
        } else {
            // Example: a page load started at 1000 and loadUrl reached at 1250 gives
            // startLoadUrlDuration 250.
            startLoadUrlDuration = startLoadUrlTimestamp - pageLoadStartTimestamp;
        }
    }

    public void onTemplateLoad() {
        Logger.d("PageInfo", "onLoadResourceSuccess");

        if (loadTemplateTimestamp != -1) {
            Logger.d("PageInfo", "mLoadTemplateSuccessTimestamp != -1");
            abnormal = true;
            return;
        } else {
            loadTemplateTimestamp = System.currentTimeMillis();
        }

        if (startLoadUrlTimestamp == -1) {
            Logger.d("PageInfo", "mStartLoadUrlTimestamp == -1");
            abnormal = true;
            return;
        } else {
            // Example: startLoadUrlTimestamp 1250 and template stamp 1600 give
            // loadTemplateDuration 350.
            loadTemplateDuration = loadTemplateTimestamp - startLoadUrlTimestamp;
        }
    }

    public void onResourceLoadSuccess() {
        Logger.d("PageInfo", "onLoadResourceSuccess");

        if (loadResourceSuccessTimestamp != -1) {
            Logger.d("PageInfo", "mLoadResourceSuccessTimestamp != -1");
            abnormal = true;
            return;
        } else {
            loadResourceSuccessTimestamp = System.currentTimeMillis();
        }

        if (startLoadUrlTimestamp == -1) {
            Logger.d("PageInfo", "mStartLoadUrlTimestamp == -1");
            abnormal = true;
            return;
        } else {
            // Set before the template check, so this duration survives a missing template stamp.
            // Example: 2100 - 1250 = 850.
            loadResourceDuration = loadResourceSuccessTimestamp - startLoadUrlTimestamp;
        }

        if (loadTemplateTimestamp == -1) {
            Logger.d("PageInfo", "mLoadTemplateSuccessTimestamp == -1");
            abnormal = true;
            return;
        } else {
            // Example: a template at 1600 and resource success at 2100 give
            // templateToResourceDuration 500.
            templateToResourceDuration = loadResourceSuccessTimestamp - loadTemplateTimestamp;
        }
    }

    public void onPageLoadEnd(boolean isSuccess) {
        Logger.d("PageInfo", "onPageLoadEnd");

        if (pageLoadEndTimestamp != -1) {
            Logger.d("PageInfo", "mPageLoadEndTimestamp != -1");
            abnormal = true;
            return;
        } else {
            pageLoadEndTimestamp = System.currentTimeMillis();
        }

        if (pageLoadStartTimestamp == -1) {
            Logger.d("PageInfo", "mPageLoadStartTimestamp == -1");
            abnormal = true;
            return;
        } else {
            pageLoadDuration = pageLoadEndTimestamp - pageLoadStartTimestamp;
        }

        // A failed load stops after pageLoadDuration, leaving resourceSuccessDuration at -1
        // without marking abnormal.
        if (!isSuccess) {
            return;
        }

        if (loadResourceSuccessTimestamp == -1) {
            Logger.d("PageInfo", "mLoadResourceSuccessTimestamp == -1");
            abnormal = true;
            return;
        } else {
            // Example: resource success at 2100 and page end at 3000 give resourceSuccessDuration
            // 900.
            resourceSuccessDuration = pageLoadEndTimestamp - loadResourceSuccessTimestamp;
        }
    }
}
