/*
 * Static helpers that connect content scenes to the reward pendant and its timer. Timer calls go
 * to the DpLuckCallback singleton. Pendant start, stop and task-done calls reach ILuckyCatService
 * through ServiceManager, but only while StatusManager reports INCLUDE_STATUS; otherwise they log
 * an error and do nothing or return false. The install and dismiss helpers look for a
 * PendantTipsView in the given view or up to two FrameLayout levels below it, each time through
 * the first child, and show or hide its tip.
 */
package com.bytedance.alralin.reward.dpsdk;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.pangrowth.reward.core.redpackage.pendant.PendantTipsView;
import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;
import com.alralin.nounsdk.proguard.status.ExtraStatus;
import com.alralin.nounsdk.proguard.status.StatusManager;

public class DPUtils {
    /**
     * Tip returned by tipForScene for scenes accepted by isTipScene; every other scene gets
     * defaultTipText.
     */
    private static String sceneTipText = "读文章看视频\n才能赚钱哦";

    private static String defaultTipText = "观看视频开始赚钱";

    public static void resumeTimer() {
        DpLuckCallback.INSTANCE.onLuckResume();
    }

    /**
     * The flag is passed to onAdPause unchanged. The ad listeners pass false on pause and
     * complete, and true on click.
     */
    public static void setTimerRunning(boolean running) {
        DpLuckCallback.INSTANCE.onAdPause(running);
    }

    /**
     * Only the literal values 1001 and 1004 start the pendant, tagged adPlay; any other scene is
     * ignored.
     */
    public static void startPendantForScene(int scene) {
        if (scene == 1001
                || scene == 1004) {
            DPUtils.startPendant("adPlay");
        }
    }

    public static String tipForScene(int scene) {
        if (DPUtils.isTipScene(scene)) {
            return sceneTipText;
        } else {
            return defaultTipText;
        }
    }

    /**
     * Search order is the view itself, then its first child, then that child's first child, and
     * only the first PendantTipsView found shows the tip for 3000 ms. A null view logs and
     * returns. A top-level view of neither type is ignored without a log, and the numbered log
     * tags record which branch ran.
     */
    public static void installPendant(String tip, View pendant) {
        if (pendant == null) {
            Log.d("dpu", "view==null");
            return;
        }

        if (pendant instanceof PendantTipsView) {
            Log.d("dpu", "install 1");
            ((PendantTipsView) pendant).showTips(tip, 3000L);
        } else if (pendant instanceof FrameLayout) {
            // getChildAt(0) returns null for an empty layout, so both instanceof checks fail and
            // the last branch logs.
            View pv = ((FrameLayout) pendant).getChildAt(0);
            if (pv instanceof PendantTipsView) {
                Log.d("dpu", "install 2");
                ((PendantTipsView) pv).showTips(tip, 3000L);
            } else if (pv instanceof FrameLayout) {
                Log.d("dpu", "install 3");
                View v = ((FrameLayout) pv).getChildAt(0);
                if (v instanceof PendantTipsView) {
                    Log.d("dpu", "install 4");
                    ((PendantTipsView) v).showTips(tip, 3000L);
                } else {
                    Log.d("dpu", "install 5");
                }
            } else {
                Log.d("dpu", "install 6");
            }
        }
    }

    /**
     * Follows the same search path as installPendant but writes no logs. A null view fails both
     * instanceof checks, so nothing happens.
     */
    public static void dismissPendant(View pendant) {
        if (pendant instanceof PendantTipsView) {
            ((PendantTipsView) pendant).hideTips();
        } else if (pendant instanceof FrameLayout) {
            View pv = ((FrameLayout) pendant).getChildAt(0);
            if (pv instanceof PendantTipsView) {
                ((PendantTipsView) pv).hideTips();
            } else if (pv instanceof FrameLayout) {
                View v = ((FrameLayout) pv).getChildAt(0);
                if (v instanceof PendantTipsView) {
                    ((PendantTipsView) v).hideTips();
                }
            }
        }
    }

    public static void startPendant(String debug) {
        Log.d("DPUtils", "start-->" + debug);
        // The same status gate guards stopPendant and isPendantTaskDone.
        if (StatusManager.getStatus() == ExtraStatus.INCLUDE_STATUS) {
            ServiceManager.getInstance().getService(ILuckyCatService.class).startPendantView(debug);
        } else {
            Log.e("DPUtils", "start error");

        }
    }

    public static void stopPendant(String debug) {
        Log.d("DPUtils", "stop-->" + debug);
        if (StatusManager.getStatus() == ExtraStatus.INCLUDE_STATUS) {
            ServiceManager.getInstance().getService(ILuckyCatService.class).stopPendantView(debug);
        } else {
            Log.e("DPUtils", "stop error");

        }
    }

    /**
     * Returns false whenever the gate is closed, so a caller cannot tell a closed gate from an
     * unfinished task.
     */
    public static boolean isPendantTaskDone() {
        if (StatusManager.getStatus() == ExtraStatus.INCLUDE_STATUS) {
            return ServiceManager.getInstance().getService(ILuckyCatService.class).isPendantTaskDone();
        } else {
            Log.e("DPUtils", "isTaskDone error");
            return false;
        }
    }

    /**
     * The draw scene and both news-feed scenes get the scene tip; the grid scene and all other
     * scenes do not.
     */
    public static boolean isTipScene(int scene) {
        return scene == DPLuck.SCENE_DRAW
                || scene == DPLuck.SCENE_NEWS_FEED_ONE_TAB
                || scene == DPLuck.SCENE_NEWS_FEED_TABS;
    }
}
