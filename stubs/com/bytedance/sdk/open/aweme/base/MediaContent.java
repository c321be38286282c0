/*
 * Stand-in for the Douyin open SDK core (com.bytedance.sdk.open.aweme): the media (image or video paths) a share
 * carries, read from and written to the share's Bundle.
 */
package com.bytedance.sdk.open.aweme.base;

import android.os.Bundle;

import java.util.ArrayList;

public class MediaContent {
    public ArrayList<String> mediaPaths;

    public boolean checkArgs() {
        return mediaPaths != null && !mediaPaths.isEmpty();
    }

    public static class Builder {
        public static MediaContent fromBundle(Bundle bundle) {
            ArrayList<String> paths = bundle.getStringArrayList("_aweme_open_sdk_params_media_paths");
            if (paths == null) {
                return null;
            }
            MediaContent content = new MediaContent();
            content.mediaPaths = paths;
            return content;
        }

        public static Bundle toBundle(MediaContent content) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("_aweme_open_sdk_params_media_paths", content.mediaPaths);
            return bundle;
        }
    }
}
