/*
 * Callback for pendant float clicks, given the progress-click flag and scene key.
 */
package com.bytedance.pangrowth.reward.core.redpackage.pendant;

public interface PendantFloatClickListener {

    void onFloatClick(boolean isProcessClick, String key);
}
