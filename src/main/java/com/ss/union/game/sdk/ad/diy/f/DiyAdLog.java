/*
 * Writes debug messages through LogUtils under one fixed tag.
 */
package com.ss.union.game.sdk.ad.diy.f;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

public class DiyAdLog {
	public static void log(String message) {
		LogUtils.log("DIY_OPT_AD", message);
	}
}
