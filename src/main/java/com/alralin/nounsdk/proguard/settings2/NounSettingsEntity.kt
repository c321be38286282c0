package com.alralin.nounsdk.proguard.settings2

import com.google.gson.annotations.SerializedName

// NounSDK 全局设置实体
// 包含功能开关、隐私合规、账号支持、视频配置和广告策略
data class NounSettingsEntity(
    @SerializedName("encrypt_path_list")
    val encryptPathList: List<String> = emptyList(),

    @SerializedName("switch_settings")
    val switchConfigs: SwitchConfigs = SwitchConfigs(),

    @SerializedName("account_config")
    val accountConfig: AccountConfig = AccountConfig(),

    @SerializedName("policy_config")
    val privacyConfig: PrivacyConfig = PrivacyConfig(),

    @SerializedName("video_config")
    val videoConfig: VideoConfig = VideoConfig(),

    @SerializedName("ad_config_list")
    val adConfigList: AdConfigList = AdConfigList(),

    @SerializedName("ignore_path_list")
    val ignorePaths: List<String> = emptyList(),

    @SerializedName("skit_id_list")
    val skitIdList: MutableList<Int> = ArrayList()
)
