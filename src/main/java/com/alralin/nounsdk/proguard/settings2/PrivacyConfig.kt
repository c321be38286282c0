/*
 * Carries the list of policy pages that Gson reads from policy_h5_list.
 */
package com.alralin.nounsdk.proguard.settings2

import com.google.gson.annotations.SerializedName

/**
 * The default list has two entries, the user agreement first and the privacy policy second, each
 * giving a page link, a name and its display text.
 */
data class PrivacyConfig(
    @SerializedName("policy_h5_list") val policyH5List: List<PolicyEntity> = listOf(
        PolicyEntity(
            h5Url = "https://sp-api.example/playlet/page/privacy?privacy_key=shortEpisodeUserAgreement&disable_loading=1",
            name = "user_policy",
            policyText = "用户协议"
        ),
        PolicyEntity(
            h5Url = "https://sp-api.example/playlet/page/privacy?privacy_key=shortEpisodePrivacy&disable_loading=1",
            name = "reverso_policy",
            policyText = "隐私政策"
        )
    )
) {
}
