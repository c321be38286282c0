/*
 * Lets one news tab page ask whether its hosting tabs view is visible.
 */
package com.bytedance.sdk.dp.core.business.bunews;

public interface INewsTabsListener {

    boolean isTabsVisible();
}
