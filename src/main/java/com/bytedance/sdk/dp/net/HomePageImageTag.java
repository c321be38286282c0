package com.bytedance.sdk.dp.net;

import android.content.Context;

import com.bytedance.sdk.dp.net.img.Picasso;

/**
 * The user-home-page lists load their images under the tag {@link #TAG}: paused while a list scrolls.
 */
public class HomePageImageTag {
    public static final String TAG = "home_page";

    public static void pauseHomePageImageLoad(Context context) {
        Picasso.with(context).pauseTag(TAG);
    }

    public static void resumeHomePageImageLoad(Context context) {
        Picasso.with(context).resumeTag(TAG);
    }
}
