package com.bytedance.sdk.dp;

/**
 * Where the host placed a component, reported with its events.
 */
public enum DPComponentPosition {
    HOME("home"), TAB2("tab2"), TAB3("tab3"), ME("me"), OTHERS("others");

    private final String mPosition;

    DPComponentPosition(String position) {
        mPosition = position;
    }

    public String getPosition() {
        return mPosition;
    }
}
