/*
 * Marker interface with no methods; AlralinRedView stores one through
 * setAlralinPendantDefaultClick.
 */
package com.bytedance.pangrowth.reward.core.redpackage.pendant;

public interface PendantDefaultClickListener {
}
