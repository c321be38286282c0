/*
 * Stand-in for the Douyin open SDK core (com.bytedance.sdk.open.aweme): the anchor a share may carry.
 */
package com.bytedance.sdk.open.aweme.base;

import android.os.Bundle;

public class AnchorObject {
    public String anchorContent;

    public void serialize(Bundle bundle) {
        bundle.putString("_aweme_open_sdk_params_anchor_info", anchorContent);
    }

    public static AnchorObject unserialize(Bundle bundle) {
        String content = bundle.getString("_aweme_open_sdk_params_anchor_info");
        if (content == null) {
            return null;
        }
        AnchorObject anchor = new AnchorObject();
        anchor.anchorContent = content;
        return anchor;
    }
}
