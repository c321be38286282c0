package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

/**
 * What a content component (card, banner, text chain, inner push…) tells the host; override the events of interest.
 */
public abstract class IDPComponentListener extends IDPDrawListener {

    public void onDPRequestStart(Map<String, Object> map) {
    }

    public void onDPRequestSuccess(List<Map<String, Object>> list) {
    }

    public void onDPRequestFail(int code, String msg, Map<String, Object> map) {
    }

    public void onDPClick(Map<String, Object> map) {
    }

    public void onDPClientShow(Map<String, Object> map) {
    }
}
