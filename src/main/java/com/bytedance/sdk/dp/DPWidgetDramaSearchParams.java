package com.bytedance.sdk.dp;

public class DPWidgetDramaSearchParams extends DPWidgetParam {
    public DPDramaDetailConfig mDetailConfig;
    public boolean isFuzzy = false;

    private DPWidgetDramaSearchParams() {
    }

    public static DPWidgetDramaSearchParams obtain() {
        return new DPWidgetDramaSearchParams();
    }

    public DPWidgetDramaSearchParams detailConfig(DPDramaDetailConfig config) {
        mDetailConfig = config;
        return this;
    }

    public DPWidgetDramaSearchParams isFuzzy(boolean fuzzy) {
        isFuzzy = fuzzy;
        return this;
    }
}
