package com.bytedance.ug.sdk.luckycat.api.pendant;

public interface PageProvider {
    String getPage();
}
