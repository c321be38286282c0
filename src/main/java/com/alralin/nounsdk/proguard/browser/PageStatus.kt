/*
 * Lists five page states; the enum itself enforces no order between them.
 */
package com.alralin.nounsdk.proguard.browser

/**
 * 网页加载状态
 */
enum class PageStatus {
    STATUS_NONE,
    STATUS_PAGE_LOADING,
    STATUS_PAGE_READY,
    STATUS_PAGE_ERROR,
    STATUS_GONE,
}
