/*
 * Holds one policy entry, a page link, a name and display text, mapped from JSON by Gson.
 */
package com.alralin.nounsdk.proguard.settings2

import com.google.gson.annotations.SerializedName

data class PolicyEntity(
    @SerializedName("h5_url") val h5Url: String,
    @SerializedName("name") val name: String,
    @SerializedName("policy_text") val policyText: String
) {
    companion object
}
