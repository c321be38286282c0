/*
 * Keeps four debug header strings in memory, backed by the debug_noun_settings preferences. The
 * init block loads all four once, when the object is first accessed, using "" for any missing key.
 * After that, getters return only the cached fields, and each setter updates its field and then
 * writes the matching preference key. AppContextHolder must already hold a context when the object
 * is first touched.
 */
package com.alralin.nounsdk.core.debug

import com.bytedance.ug.sdk.luckycat.utils.SharePrefHelper
import com.alralin.nounsdk.proguard.monitor.AppContextHolder

object PpeHeaderStore {

    /**
     * These are cached copies; preferences are read only in init, so a later change to the stored
     * keys from outside this object is not seen here.
     */
    private var ppeHeader = ""
    private var rewardPpeHeader = ""
    private var feHeader = ""
    private var rewardFePpeHeader = ""

    init {
        val sphelper = SharePrefHelper.getInstance(AppContextHolder.getContext(), "debug_noun_settings")
        ppeHeader = sphelper.getPref("nounPPEHeader","")
        feHeader = sphelper.getPref("nounFePPEHeader","")
        rewardPpeHeader = sphelper.getPref("nounRewardPPEHeader","")
        rewardFePpeHeader = sphelper.getPref("nounRewardFePPEHeader","")
    }

    fun getPpeHeader(): String {
        return ppeHeader
    }

    fun setPpeHeader(value: String) {
        // The field is assigned before the preference write, so getPpeHeader returns the new value
        // at once.
        ppeHeader = value
        SharePrefHelper.getInstance(AppContextHolder.getContext(), "debug_noun_settings").setPref("nounPPEHeader",value)
    }

    fun getFePpeHeader(): String {
        return feHeader
    }

    fun setFePpeHeader(value: String) {
        // feHeader pairs with the key nounFePPEHeader, which the init block also reads.
        feHeader = value
        SharePrefHelper.getInstance(AppContextHolder.getContext(), "debug_noun_settings").setPref("nounFePPEHeader",value)
    }

    fun getRewardPpeHeader(): String {
        return rewardPpeHeader
    }

    fun setRewardPpeHeader(value: String) {
        rewardPpeHeader = value
        SharePrefHelper.getInstance(AppContextHolder.getContext(), "debug_noun_settings").setPref("nounRewardPPEHeader",value)
    }

    fun getRewardFePpeHeader(): String {
        return rewardFePpeHeader
    }

    fun setRewardFePpeHeader(value: String) {
        // This follows the same pattern as the other setters: field first, then the
        // nounRewardFePPEHeader key.
        rewardFePpeHeader = value
        SharePrefHelper.getInstance(AppContextHolder.getContext(), "debug_noun_settings").setPref("nounRewardFePPEHeader",value)
    }
}
