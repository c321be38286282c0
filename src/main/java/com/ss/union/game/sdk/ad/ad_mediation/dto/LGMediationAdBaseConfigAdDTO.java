package com.ss.union.game.sdk.ad.ad_mediation.dto;

import android.content.Context;

/**
 * 广告请求参数
 */
public class LGMediationAdBaseConfigAdDTO {
    public Context context;
    // 广告位 id
    public String codeID;
    public String userID;
    // 期望的广告尺寸，单位像素
    public ExpectedImageSize expectedImageSize = new ExpectedImageSize(0, 0);
    // 下载类广告是否弹出确认框
    public boolean isPopDownLoadWindow;
    // 期望的视频播放方向：1 竖屏，2 横屏
    public int videoPlayOrientation = 1;
    public int adCount = 1;
    public String rewardName;
    public int rewardAmount;
    public String mediaExtraKey;
    public String mediaExtra;
    public boolean allowShowCloseBtn;
    // 开屏：是否预加载、超时时间（毫秒）、按钮类型、兜底的 adn 广告位
    public boolean preLoad;
    public int timeOut;
    public int splashButtonType;
    public String defaultAdRitId;

    public static class ExpectedImageSize {
        public int width;
        public int height;

        public ExpectedImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
