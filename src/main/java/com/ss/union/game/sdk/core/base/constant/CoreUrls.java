package com.ss.union.game.sdk.core.base.constant;

/**
 * SDK 服务端接口地址
 */
public class CoreUrls {
    /**
     * 分发配置（广告位、实验分组、服务开关等），初始化时请求
     */
    public static final String URL_DISTRIBUTION_CONFIG = LGUris.path("/game_sdk/light_game/distribution/config");

    /**
     * 广告展示后查询本次展示的 ecpm 信息
     */
    public static final String URL_GET_SHOW_ECPM = LGUris.path("/game_sdk/light_game/ad/show_ecpm");

    /**
     * 自渲染兜底广告（插屏、激励视频）的素材
     */
    public static final String URL_DIY_AD = LGUris.path("/game_sdk/light_game/diy_ad/get");
}
