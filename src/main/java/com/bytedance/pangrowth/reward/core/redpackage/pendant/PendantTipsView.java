/*
 * Contract for views that show tip text for a duration and hide it.
 */
package com.bytedance.pangrowth.reward.core.redpackage.pendant;

public interface PendantTipsView {
    void showTips(String text, long duration);

    void hideTips();
}
