package com.bytedance.sdk.dp;

/**
 * What every widget's parameters carry: the host's scene name, reported with the widget's events.
 */
public abstract class DPWidgetParam {
    public String mScene = "";
}
