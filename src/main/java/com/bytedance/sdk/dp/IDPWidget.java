package com.bytedance.sdk.dp;

/**
 * A content widget: its page, as a support-library fragment or as a platform fragment.
 */
public interface IDPWidget {
    android.support.v4.app.Fragment getFragment();

    android.app.Fragment getFragment2();
}
