package com.bytedance.sdk.dp;

/**
 * A content widget: its page, as a support-library fragment or as a platform fragment.
 */
public interface IDPWidget {
    android.support.v4.app.Fragment getFragment();

    android.app.Fragment getFragment2();

    /**
     * @return the page's report form (a draw page reports its current video), or null
     */
    default android.support.v4.app.Fragment getReportFragment() {
        return null;
    }

    default android.app.Fragment getReportFragment2() {
        return null;
    }

    /**
     * @return false while the page closes an inner panel itself on back
     */
    default boolean canBackPress() {
        return true;
    }

    default void setAwakeData(String data) {
    }

    default void setAwakeShareData(long data) {
    }

    default void setPushData(long data) {
    }

    default void resumeForWatchTogether() {
    }

    default void pauseForWatchTogether() {
    }

    default boolean setCurrentPage(int position) {
        return false;
    }

    default void setSyncData(String data, int type, IDPWidgetFactory.IEnterListener listener) {
    }

    default void seekTo(long time) {
    }

    default void setAdKey() {
    }
}
