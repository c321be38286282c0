/*
 * Player contract that VideoComponent delegates to: it creates the view, takes bound data with an
 * event listener, drives playback for a given view, and decides recycling.
 */
package com.bytedance.bytewebview.nativerender.component.video;

import android.content.Context;
import android.view.View;

public interface VideoController {
    void bindViewAndData(View view, VideoModel model, VideoEventListener listener);

    void onDataBound();

    void onViewRecycle(View view);

    void onRemove();

    View createView(Context activity);

    void startPlayer(View view);

    void stopPlayer(View view);

    void pausePlayer(View view);

    void seekTo(double progress, double duration);

    boolean canRecycle();
}
