/*
 * Forwards red-dot updates to RedDotHelper by key, skipping any update whose JSON payload is null.
 */
package com.alralin.nounsdk.proguard.config3;

import com.bytedance.pangrowth.reward.core.helper.RedDotHelper;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatRedDotConfig;

import org.json.JSONObject;

public class RedDotConfig implements ILuckyCatRedDotConfig {
    @Override
    public void updateRedDot(String key, JSONObject json) {
        if (json != null) {
            // The key is passed through without a check, even when null.
            RedDotHelper.INSTANCE.update(key, json);
        }
    }
}
