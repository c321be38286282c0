/*
 * Receives window focus changes that AlralinRedView relays from its pendant.
 */
package com.bytedance.pangrowth.reward.core.redpackage.pendant;

public interface WindowFocusListener {

    void onWindowFocusChanged(boolean hasWindowFocus);
}
