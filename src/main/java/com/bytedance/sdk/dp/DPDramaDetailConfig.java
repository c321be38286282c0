package com.bytedance.sdk.dp;

import android.content.Context;

/**
 * How a drama is opened from the SDK's pages: mode "specific" hands every drama click to the host's
 * {@link IDramaEnterDelegate}; "common" opens the SDK's own detail page. {@code freeSet}/{@code lockSet}: how
 * many episodes are free, and how many one unlock opens (-1: the server's default).
 */
public class DPDramaDetailConfig {
    public String mode;
    public int freeSet = -1;
    public int lockSet = -1;
    public IDramaEnterDelegate mEnterDelegate;

    private DPDramaDetailConfig(String mode) {
        this.mode = mode;
    }

    public static DPDramaDetailConfig obtain(String mode) {
        return new DPDramaDetailConfig(mode);
    }

    public DPDramaDetailConfig freeSet(int freeSet) {
        this.freeSet = freeSet;
        return this;
    }

    public DPDramaDetailConfig lockSet(int lockSet) {
        this.lockSet = lockSet;
        return this;
    }

    public DPDramaDetailConfig setEnterDelegate(IDramaEnterDelegate delegate) {
        mEnterDelegate = delegate;
        return this;
    }

    public interface IDramaEnterDelegate {
        void onEnter(Context context, DPDrama drama, int index);
    }
}
