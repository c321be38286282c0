package com.bytedance.sdk.dp.net;

import android.content.Context;

import com.bytedance.sdk.dp.net.img.Picasso;

/**
 * The draw feed loads its images under the tag {@link #DRAW}: paused while the pager moves.
 */
public class ImageTag {
    public static final String DRAW = "draw_video";

    public static void pauseDraw(Context context) {
        Picasso.with(context).pauseTag(DRAW);
    }

    public static void resumeDraw(Context context) {
        Picasso.with(context).resumeTag(DRAW);
    }
}
