/*
 * Builds the red pendant view for a scene and drives the host from the view's window focus
 * changes. createPendantView unwraps a plugin activity wrapper to its origin activity, loads the
 * pendant by the scene number as a string, and registers a focus listener. Each focus change goes
 * to onWindowFocusChanged. On focus gain it tells the PendantHost the scene was entered and may
 * start a countdown. On focus loss it hides the pendant or unpauses the countdown. The host passed
 * to the constructor receives every callback.
 */
package com.bytedance.alralin.reward.dpsdk;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.pangle.wrapper.PluginFragmentActivityWrapper;
import com.bytedance.pangrowth.reward.core.redpackage.pendant.AlralinRedView;
import com.bytedance.pangrowth.reward.core.redpackage.pendant.PendantTipsView;
import com.bytedance.pangrowth.reward.core.redpackage.pendant.WindowFocusListener;
import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;

public class PendantViewFactory {
    private PendantHost callback;

    public PendantViewFactory(PendantHost callback) {
        this.callback = callback;
    }

    /**
     * 创建挂件视图
     */
    public View createPendantView(Context context, int scene) {
        Context c;
        // Falls back to the given context when the wrapper's origin activity is null.
        if (context instanceof PluginFragmentActivityWrapper && ((PluginFragmentActivityWrapper) context).getOriginActivity() != null) {
            c = ((PluginFragmentActivityWrapper) context).getOriginActivity();
        } else {
            c = context;
        }
        final AlralinRedView pendantView = new AlralinRedView(c);
        pendantView.loadPendant(String.valueOf(scene));
        pendantView.setWindowFocusChangedListener(new WindowFocusListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                Log.d("PendantRedView", "onWindowFocusChanged:" + scene);
                // The original context is passed on, not the unwrapped one; onWindowFocusChanged
                // does not read it.
                PendantViewFactory.this.onWindowFocusChanged(hasFocus, scene, pendantView, context);
            }
        });
        return pendantView;
    }

    /**
     * 窗口焦点变化回调
     */
    private void onWindowFocusChanged(boolean hasFocus, int scene, PendantTipsView pendantView, Context context) {
        if (hasFocus) {
            // onSceneEntered runs on every focus gain, for any scene, before the duration checks.
            callback.onSceneEntered(scene);
            if (scene == DPLuck.SCENE_DRAW) {
                int duration = ServiceManager.getInstance().getService(ILuckyCatService.class).getArticleNotifyDuration();
                // A zero or negative duration from the service leaves its pendant running and
                // starts no countdown. Otherwise the service's pendant is stopped first, and then
                // the host counts down the returned duration.
                if (duration <= 0) return;
                DPUtils.stopPendant("windowFocus");
                callback.startCountdown(duration, scene); // 开始倒计时
            } else if (scene == DPLuck.SCENE_GRID) {
                int duration = ServiceManager.getInstance().getService(ILuckyCatService.class).getVideoNotifyDuration();
                if (duration <= 0) return;
                DPUtils.stopPendant("windowFocus");
                callback.startCountdown(duration, scene); // 开始倒计时
            }
        } else {
            if (scene == DPLuck.SCENE_DRAW) {
                callback.hidePendant();
            } else if (scene == DPLuck.SCENE_GRID) {
                callback.hidePendant();
            } else if (callback.getScene() == DPLuck.SCENE_NEWS_FEED_ONE_TAB && scene == DPLuck.SCENE_NEWS_FEED_ONE_TAB) {
                callback.setCountdownPaused(false);
            }
        }
    }
}
