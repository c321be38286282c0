/*
 * Process-wide holder for two nullable lists; setters store the given reference, and getters
 * return it, or null until set.
 */
package com.alralin.nounsdk.core.home

object HomeTabConfig {
    private var tabTitles: List<String>? = null
    private var pageNames: List<String>? = null

    fun getTabTitles(): List<String>? = tabTitles

    fun setTabTitles(names: List<String>?) {
        tabTitles = names
    }

    fun getPageNames(): List<String>? = pageNames

    fun setPageNames(names: List<String>?) {
        pageNames = names
    }
}
