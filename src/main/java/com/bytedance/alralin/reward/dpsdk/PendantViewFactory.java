package com.bytedance.alralin.reward.dpsdk;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.pangle.wrapper.PluginFragmentActivityWrapper;
import com.bytedance.pangrowth.reward.core.redpackage.pendant.AlralinRedView;
import com.bytedance.pangrowth.reward.core.redpackage.pendant.PendantTipsView;
import com.bytedance.pangrowth.reward.core.redpackage.pendant.WindowFocusListener;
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
            callback.onSceneEntered(scene);
            if (scene == 1011) {
                int duration = ServiceManager.getInstance().getService(ILuckyCatService.class).getArticleNotifyDuration();
                if (duration <= 0) return;
                DPUtils.stopPendant("windowFocus");
                callback.startCountdown(duration, scene); // 开始倒计时
            } else if (scene == 1002) {
                int duration = ServiceManager.getInstance().getService(ILuckyCatService.class).getVideoNotifyDuration();
                if (duration <= 0) return;
                DPUtils.stopPendant("windowFocus");
                callback.startCountdown(duration, scene); // 开始倒计时
            }
        } else {
            if (scene == 1011) {
                callback.hidePendant();
            } else if (scene == 1002) {
                callback.hidePendant();
            } else if (callback.getScene() == 1021 && scene == 1021) {
                callback.setCountdownPaused(false);
            }
        }
    }
}
