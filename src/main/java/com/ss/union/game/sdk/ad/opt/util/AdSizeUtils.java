/*
 * Converts requested ad sizes from dp to pixels and shrinks them so they fit within the current
 * screen width.
 */
package com.ss.union.game.sdk.ad.opt.util;

import com.ss.union.game.sdk.common.util.UIUtils;

public class AdSizeUtils {

    /**
     * 重置规定的dp值考虑屏幕尺寸
     */
    public static int clampWidth(int expectWidth) {
        int requestWidth = UIUtils.dip2Px(expectWidth);
        int currentScreenWidth = UIUtils.getScreenWidth();
        // A non-positive screen width is treated as unknown, so the converted request is returned
        // unchanged.
        if (currentScreenWidth > 0 && currentScreenWidth < requestWidth) {
            AdLogger.log("", "resetWidth " + requestWidth + " -> " + currentScreenWidth);
            return currentScreenWidth;
        }
        return requestWidth;
    }

    /**
     * Scales the height by the same factor clampWidth applies to the width, keeping the aspect
     * ratio. For example, a 400 by 100 px request on a 360 px screen gives a height of 100 * 0.9 =
     * 90.
     */
    public static int clampHeight(int expectWidth, int expectHeight) {
        int targetWidth = UIUtils.dip2Px(expectWidth);
        int targetHeight = UIUtils.dip2Px(expectHeight);
        int currentScreenWidth = UIUtils.getScreenWidth();
        if (currentScreenWidth > 0 && currentScreenWidth < targetWidth) {
            // Zero or negative heights pass through without scaling.
            if (targetHeight > 0) {
                AdLogger.log("", "resetHeight request = " + targetHeight);
                targetHeight = (int) (targetHeight * (currentScreenWidth * 1.0f / targetWidth));
                AdLogger.log("", "resetHeight result = " + targetHeight);
            }
        }
        return targetHeight;
    }
}
