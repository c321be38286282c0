/*
 * Singleton bridge between the DP content SDK's luck and playback events and the gold reward
 * pendant. Video, grid and news callbacks decide when DPUtils starts, stops or dismisses the
 * pendant, based on the entered scene, the last scene a pendant view was built for, whether a
 * video is playing and the id of the last completed video. Two java.util.Timer loops run on
 * background threads: a countdown that posts a message when its time is up, and a news-detail idle
 * timer that keeps the pendant running while the reader scrolls. Messages are handled on the main
 * looper in onMessage, which installs a tip into the pendant view kept for that scene.
 */
package com.bytedance.alralin.reward.dpsdk;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alralin.nounsdk.proguard.adcontrol.ExperimentConfig;
import com.bytedance.pangrowth.reward.core.helper.SdkFlags;
import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.IDPLuckListener;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DpLuckCallback extends IDPLuckListener implements PendantHost, WeakHandler2.MessageCallback, DPLuck.Callback {

    public static final DpLuckCallback INSTANCE = new DpLuckCallback();
    /**
     * Bound to the main looper, so onMessage, and with it every installPendant call, runs on the
     * UI thread even when a timer thread sends the message.
     */
    private WeakHandler2 handler;
    /**
     * Scene last reported through onSceneEntered; it picks the scene passed to
     * startPendantForScene and returned by getScene.
     */
    private int luckType = 0;
    /**
     * Scene of the most recent getLuckView call, which may differ from luckType; pause and exit
     * handling branch on it.
     */
    private int luckViewType = 0;
    /**
     * Group id of the last video that completed, or 0 when there is none; onDPVideoContinue uses
     * it so resuming a finished video does not restart the pendant.
     */
    private long lastGroupId = 0;
    private Timer pollTimer;
    private long pollStartTime;
    private boolean videoPlaying;
    /**
     * True while the news idle timer runs; it keeps a second timer from being started on top of
     * it.
     */
    private boolean loadingTiming;
    private long loadingStartTime;
    private Timer loadingTimer;
    ScenePendant toastLuckView;
    ScenePendant gridLuckView;
    private ScenePendant newsLuckView;


    private DpLuckCallback() {
        handler = new WeakHandler2(Looper.getMainLooper(), this);
    }

    public void onLuckResume() {
        DPUtils.startPendantForScene(luckType);
    }

    public void onAdPause(boolean pause) {
        if (videoPlaying) {
            Log.d("DPCallback", "adPause return");
            return;
        }
        // In the draw scene a pause cancels the idle timer and stops the pendant without posting a
        // tip, while a resume only stops the pendant; every other scene just stops it.
        if (luckViewType == DPLuck.SCENE_DRAW) {
            if (pause) {
                setCountdownPaused(false);
            } else {
                DPUtils.stopPendant("adPause");
            }
        } else {
            DPUtils.stopPendant("adPause");
        }
    }

    @Override
    public View getLuckView(Context context, int scene) {
        Log.d("DPCallback", "getLuckView（）:" + scene);
        // Returning null gives the SDK no pendant view when rewards are disabled or the gold
        // pendant experiment is off.
        if (!getIsShowGoldPendant()) {
            return null;
        }
        PendantViewFactory pendantViewFactory = new PendantViewFactory(this);
        View view = pendantViewFactory.createPendantView(context, scene);
        // Draw and play-activity views share the toast holder; each call replaces the earlier
        // holder for its scene, so only the newest view receives tips.
        if (scene == DPLuck.SCENE_DRAW || scene == DPLuck.SCENE_PLAY_ACTIVITY) {
            toastLuckView = new ScenePendant(scene, view);
        } else if (scene == DPLuck.SCENE_GRID) {
            gridLuckView = new ScenePendant(scene, view);
        } else if (scene == DPLuck.SCENE_NEWS_FEED_ONE_TAB) {
            newsLuckView = new ScenePendant(scene, view);
        }
        luckViewType = scene;
        return view;
    }

    @Override
    public boolean getIsShowGoldPendant() {
        return !SdkFlags.INSTANCE.isDisabled() && ExperimentConfig.INSTANCE.isGoldPendantEnable();
    }

    @Override
    public void startCountdown(final int second, final int what) {
        // Polls once a second from the moment it is scheduled instead of using a single delay,
        // checking elapsed wall-clock time; for second = 5 the run at about 5000 ms, the sixth
        // run, posts the message.
        pollTimer = new Timer();
        pollStartTime = System.currentTimeMillis();
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                boolean over = System.currentTimeMillis() - pollStartTime >= second * 1000;
                if (over) {
                    Message msg = Message.obtain();
                    msg.what = what;
                    // Sent to the main-looper handler so onMessage installs the tip for scene
                    // what, then hidePendant cancels pollTimer so the message is posted once.
                    handler.sendMessage(msg);
                    hidePendant();
                }
            }
        };
        pollTimer.scheduleAtFixedRate(task, 0, 1000);
    }

    @Override
    public void onSceneEntered(int scene) {
        this.luckType = scene;
    }

    @Override
    public int getScene() {
        return luckType;
    }

    @Override
    public void hidePendant() {
        if (pollTimer != null) {
            pollTimer.cancel();
        }
    }

    @Override
    public void onDPVideoPlay(Map<String, Object> map) {
        super.onDPVideoPlay(map);
        Log.d("DPCallback", "onDPVideoPlay");
        // Draw and grid scenes skip this path, so there a play event leaves the pendant and
        // lastGroupId as they are.
        if (luckType == DPLuck.SCENE_DRAW || luckType == DPLuck.SCENE_GRID) {
            return;
        }
        // A new play clears the completed-video id, so a later continue event is not mistaken for
        // the finished video.
        lastGroupId = 0;
        if (!DPUtils.isPendantTaskDone()) {
            videoPlaying = true;
            DPUtils.startPendant("onDPVideoPlay");
        }
    }

    @Override
    public void onDPVideoPause(Map<String, Object> map) {
        super.onDPVideoPause(map);
        Log.d("DPCallback", "onDPVideoPause");
        videoPlaying = false;
        DPUtils.stopPendant("onDPVideoPause");
    }

    @Override
    public void onDPVideoContinue(Map<String, Object> map) {
        super.onDPVideoContinue(map);
        Log.d("DPCallback", "onDPVideoContinue");
        videoPlaying = true;
        // Unboxes the SDK value, so the map must carry a Long under group_id; the flag is set
        // before the check, so playback counts as active even when the pendant is not restarted.
        long groupId = (long) map.get("group_id");
        if (lastGroupId == groupId) {
            return;
        }
        if (!DPUtils.isPendantTaskDone()) {
            DPUtils.startPendant("onDPVideoContinue");
        }
    }

    @Override
    public void onDPVideoCompletion(Map<String, Object> map) {
        super.onDPVideoCompletion(map);
        Log.d("DPCallback", "onDPVideoCompletion");
        DPUtils.stopPendant("onDPVideoCompletion");
        videoPlaying = false;
        // Remembered so a continue event for this same finished video does not start the pendant
        // again.
        lastGroupId = (long) map.get("group_id");
    }

    @Override
    public void onDPVideoOver(Map<String, Object> map) {
        super.onDPVideoOver(map);
        Log.d("DPCallback", "onDPVideoOver");
        // The cast of category_name throws if the value is not a String; the catch keeps that from
        // escaping the SDK callback.
        try {
            String categoryName = (String) map.get("category_name");
            if (TextUtils.equals("hotsoon_video", categoryName)
                    || TextUtils.equals("hotsoon_video_detail_draw", categoryName)) {
                videoPlaying = false;
                DPUtils.stopPendant("onDPVideoOver");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDPGridItemClick(Map<String, Object> map) {
        super.onDPGridItemClick(map);
        Log.d("DPCallback", "onDPGridItemClick");
        if (gridLuckView == null) {
            return;
        }
        if (gridLuckView.getPendant() != null) {
            DPUtils.dismissPendant(gridLuckView.getPendant());
        }
    }

    @Override
    public void onDPNewsDetailExit2() {
        super.onDPNewsDetailExit2();
        Log.d("DPCallback", "onDPNewsDetailExit2");
        // Dropping the news holder makes any pending news-scene tip message a no-op in onMessage.
        newsLuckView = null;
        if (!DPUtils.isPendantTaskDone()) {
            if (luckViewType == DPLuck.SCENE_NEWS_FEED_TABS) {
                DPUtils.stopPendant("onDPNewsDetailExit2");
            } else {
                setCountdownPaused(false);
            }
            if (handler != null) {
                // Clears every queued message, so draw and grid tips still waiting are discarded
                // together with the news tip.
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public void onDPNewsDetailLoadingOver(Map<String, Object> map) {
        super.onDPNewsDetailLoadingOver(map);
        Log.d("DPCallback", "onDPNewsDetailLoadingOver");
        // Starts the pendant when article loading ends, except in the draw scene, and begins the
        // idle timer only if none is running.
        if (!DPUtils.isPendantTaskDone() && luckType != DPLuck.SCENE_DRAW) {
            DPUtils.startPendant("onDPNewsDetailLoadingOver");
            if (!loadingTiming) {
                startLoadingTimer();
            }
        }
    }

    @Override
    public void onDPNewsDetailEnter(Map<String, Object> map) {
        super.onDPNewsDetailEnter(map);
        Log.d("DPCallback", "onDPNewsDetailEnter");
        if (toastLuckView == null) {
            return;
        }
        if (toastLuckView.getPendant() != null) {
            DPUtils.dismissPendant(toastLuckView.getPendant());
        }
    }

    @Override
    public void setCountdownPaused(boolean pause) {
        // Runs on the timer thread when called from startLoadingTimer; with pause true it posts
        // the news-scene message, whose tip prompts the reader to scroll.
        loadingTiming = false;
        if (pause) {
            Message msg = Message.obtain();
            msg.what = DPLuck.SCENE_NEWS_FEED_ONE_TAB;
            handler.sendMessage(msg);
        }
        DPUtils.stopPendant("stopTimer");
        if (loadingTimer != null) {
            loadingTimer.cancel();
        }
    }

    /**
     * Each tick within 10 seconds of loadingStartTime calls startPendant again; once 10 seconds
     * pass with no scroll, setCountdownPaused(true) stops the pendant, posts the tip and cancels
     * this timer.
     */
    public void startLoadingTimer() {
        loadingTiming = true;
        loadingTimer = new Timer("dpcallback");
        loadingStartTime = System.currentTimeMillis();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // 超过10秒未滑动则停止计时
                boolean over = (System.currentTimeMillis() - loadingStartTime) >= 10 * 1000;
                if (over) {
                    setCountdownPaused(true);
                } else {
                    DPUtils.startPendant("onDPNewsDetailLoadingOver");
                }
            }
        };
        loadingTimer.scheduleAtFixedRate(task, 0, 1000);
    }

    @Override
    public void onDPNewsDetailScrollChange(View view, int scrollY, int oldScrollY, int scrollState) {
        super.onDPNewsDetailScrollChange(view, scrollY, oldScrollY, scrollState);
        Log.d("DPCallback", "onDPNewsDetailScrollChange");
        if (!DPUtils.isPendantTaskDone()) {
            // Moving the start time forward extends the idle window: a scroll at 7 s keeps the
            // pendant running until about 17 s.
            loadingStartTime = System.currentTimeMillis();
            // Scrolling restarts the idle timer after it stopped, except when the last pendant
            // view was built for the tabbed news feed.
            if (!loadingTiming && luckViewType != DPLuck.SCENE_NEWS_FEED_TABS) {
                startLoadingTimer();
            }
        }
    }

    @Override
    public void onNotifyToast() {
        Message msg = Message.obtain();
        // Reuses the draw-scene code as the message type, so the tip goes into the toast holder.
        msg.what = DPLuck.SCENE_DRAW;
        handler.sendMessage(msg);
    }

    @Override
    public void onMessage(Message message) {
        // The tip is looked up for the scene code carried in what; any code other than the three
        // handled here is ignored.
        String tip = DPUtils.tipForScene(message.what);
        if (message.what == DPLuck.SCENE_DRAW) {
            if (toastLuckView == null) {
                return;
            }
            // The draw scene stops the pendant before installing the tip; the news and grid scenes
            // install without stopping.
            DPUtils.stopPendant("handleMsg");
            DPUtils.installPendant(tip, toastLuckView.getPendant());
        } else if (message.what == DPLuck.SCENE_NEWS_FEED_ONE_TAB) {
            if (newsLuckView == null) {
                return;
            }
            // The news scene replaces the looked-up tip with a fixed prompt to keep scrolling.
            tip = "滑动阅读赚更多";
            DPUtils.installPendant(tip, newsLuckView.getPendant());
        } else if (message.what == DPLuck.SCENE_GRID) {
            if (gridLuckView == null) {
                return;
            }
            DPUtils.installPendant(tip, gridLuckView.getPendant());
        }
    }
}
