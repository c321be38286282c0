/*
 * Drives a timed reward loop for a floating pendant. A java.util.Timer ticks every 50 ms; each
 * tick advances a counter and reports progress to the AwardListener. When progress reaches 1, the
 * timer is cancelled and an award request runs on TaskExecutor. That request can be held back by
 * lock/unlock, picks a done-task from the page and AwardStateProvider state, and turns the JSON
 * reply into an AwardEvent for the listener. When the listener reports the award closed and
 * today's task is unfinished, the timer restarts; the reply may also change the loop length.
 * setStateProvider must be called before progress first reaches 1, because the tick reads the
 * provider's page without a null check.
 */
package com.bytedance.ug.sdk.luckycat.impl.pendant.impl;

import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.api.pendant.model.AwardEvent;
import com.bytedance.ug.sdk.luckycat.api.pendant.model.IncomeInfo;
import com.bytedance.ug.sdk.luckycat.api.service.IWalletService;
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.alralin.nounsdk.proguard.award.AwardRequestLock;
import com.alralin.nounsdk.proguard.pendant.PendantController;
import com.alralin.nounsdk.proguard.pendant.SdkContext;
import com.alralin.nounsdk.proguard.task.CommonDoneTask;
import com.alralin.nounsdk.proguard.task.ReadDoneTask;
import com.alralin.nounsdk.proguard.task.TaskCallback;
import com.alralin.nounsdk.proguard.executor.TaskExecutor;
import com.alralin.nounsdk.proguard.ui.PrefsStore;
import com.alralin.nounsdk.proguard.ui.TimeFormatter;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class AwardTaskManager implements AwardRequestLock {

    public interface AwardClosedCallback {
        void onClosed();
    }

    /**
     * Loop length in milliseconds. It is volatile because setLoopDuration, the award reply on the
     * executor thread and the timer thread all touch it; 0 means the 20 s default applies.
     */
    private volatile long loopDurationMs = 0;

    public void setLoopDuration(long loopDuration) {
        loopDurationMs = loopDuration;
    }

    private long getLoopDuration() {
        // Any value of 0 or below falls back to 20000 ms, so only a positive value from
        // setLoopDuration or next_loop_duration changes the loop.
        return loopDurationMs > 0 ? loopDurationMs : 20 * 1000;
    }

    //5s:100,10s:200,20s:400
    private int elapsedTicks = 0;

    /**
     * Receives progress values, the parsed award with a callback to signal that the award UI
     * closed, and request errors. Progress arrives on the timer thread and on the caller of
     * startTask or onClosed; award and error results arrive on the executor thread.
     */
    public interface AwardListener {
        void onProgress(float progress);

        void onAward(AwardEvent event, AwardClosedCallback callback);

        void onError(int errCode, String errMsg);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Only written here and set back to true by an award reply that has today_completed.
     */
    private boolean enabled = true;

    /**
     * Runs on TaskExecutor so the timer thread is never blocked by the request. page comes from
     * the state provider and is used both to pick the task and as the enter_from report value.
     */
    private void requestAward(String page) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // If lock() created a latch, this worker blocks until unlock() counts it down. An
                // interrupt or other throwable just ends the wait, and the request still goes
                // ahead.
                if (awardLatch != null) {
                    try {
                        awardLatch.await();
                    } catch (Throwable e) {
                    }
                }
                // Stays false when no state provider is set, which also forces the ReadDoneTask
                // path below.
                boolean isFromLuckycat = false;
                if (stateProvider != null) {
                    isFromLuckycat = stateProvider.isFromLuckycat();
                    Logger.i("getAward", "isFromLuckycat: " + isFromLuckycat);
                }

                final boolean finalIsFromLuckycat = isFromLuckycat;
                TaskCallback taskCallback = new TaskCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        if (jsonObject != null) {
                            // reward_no 为 10009 且带提示时按错误回调
                            if (jsonObject.optInt("reward_no") == 10009
                                    && !TextUtils.isEmpty(
                                    jsonObject.optString("reward_tips"))) {
                                onError(jsonObject.optInt("reward_no"),
                                        jsonObject.optString("reward_tips"));
                                return;
                            }

                            // opt* reads give 0 or false for missing keys, so a reply without
                            // reward fields still builds an event with zero amounts.
                            final int gold = jsonObject.optInt("reward_amount");
                            final int cashAmount = jsonObject.optInt("cash_amount");

                            final boolean todayCompleted =
                                    jsonObject.optBoolean("today_completed");
                            boolean mIsGetNewBie = jsonObject.optBoolean("show_newbie");

                            JSONObject mTreasureJsonObj = jsonObject.optJSONObject("treasure_info");
                            int mHasCompletedTimes = 0;
                            int mHitABDetail = 0;

                            // next_loop_duration is in seconds. For example, 30 sets
                            // loopDurationMs to 30000, so the next loop needs 600 ticks of 50 ms.
                            // A missing key or 0 keeps the current length.
                            int nextDuration = jsonObject.optInt("next_loop_duration", 0);
                            if (nextDuration > 0) {
                                loopDurationMs = nextDuration * 1000;
                            }

                            if (mTreasureJsonObj != null) {
                                mHasCompletedTimes = mTreasureJsonObj.optInt("has_completed_times");
                                mHitABDetail = mTreasureJsonObj.optInt("hit_ab_detail");
                            }

                            String mTips = "";
                            boolean isCanPopUpToast = false;
                            JSONObject feedDetail = jsonObject.optJSONObject("feed_detail");
                            if (feedDetail != null) {
                                isCanPopUpToast = feedDetail.optBoolean("can_pop_up_toast");
                                mTips = feedDetail.optString("toast_info");
                            }

                            boolean isShowIncome = jsonObject.optBoolean("is_show_income", false);
                            IncomeInfo incomeInfo = IncomeInfo.extract(jsonObject.optJSONObject("income_info"));

                            final AwardEvent event = new AwardEvent(todayCompleted,
                                    gold, cashAmount, mIsGetNewBie,
                                    mHasCompletedTimes, mHitABDetail, isCanPopUpToast, mTips, incomeInfo, isShowIncome);

                            // The timer restarts only when the listener reports the award UI
                            // closed, and only while today's task is unfinished. A completed day
                            // therefore leaves the timer stopped.
                            if (pendantView != null) {
                                pendantView.onAward(event, new AwardClosedCallback() {
                                    @Override
                                    public void onClosed() {
                                        if (!todayCompleted) {
                                            // The tick that reached 1 cancelled and nulled the
                                            // timer and reset elapsedTicks, so getTimer builds a
                                            // fresh Timer and progress starts again from 0.
                                            getTimer().schedule(createTimerTask(), 0, 50);
                                            updateProgress(pendantView);
                                        }
                                    }
                                });
                            }
                            // Records the current day, formatted yyyy-MM-dd, under
                            // done_read_task_today_date in PrefsStore, using the SdkContext
                            // application context.
                            if (todayCompleted) {
                                enabled = true;
                                PrefsStore.getInstance(SdkContext.getInstance().getContext())
                                        .putString("done_read_task_today_date",
                                                TimeFormatter.format2(System.currentTimeMillis(),
                                                        "yyyy-MM-dd"));
                            }
                            // 上报阅读完成
                            JSONObject params = new JSONObject();
                            try {
                                // A JSONException here is only logged; the event is still sent
                                // with whatever keys were added.
                                params.put("enter_from", page);
                                params.put("is_from_luckycat", finalIsFromLuckycat);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            SdkContext.getInstance().sendEvent("task_done_pendant",
                                    params);

                            // The wallet refresh runs after every non-null success reply except
                            // the early error return above.
                            IWalletService service = ServiceManager.getInstance().getService(IWalletService.class);
                            service.notifyUpdateWallet();
                        }
                    }

                    @Override
                    public void onError(int errNo, String errTips) {
                        if (pendantView != null) {
                            pendantView.onError(errNo, errTips);
                        }
                    }
                };
                // stateProvider is non-null inside this branch, because isFromLuckycat can only be
                // true when it was read from the provider. A task key from the provider selects
                // CommonDoneTask; otherwise ReadDoneTask is used. Both are run synchronously on
                // this executor thread.
                if (isAwardTaskKey(page, isFromLuckycat)) {
                    if (stateProvider.getTaskKey() != null) {
                        new CommonDoneTask(taskCallback,stateProvider.getTaskKey()).run();
                    } else {
                        new ReadDoneTask(taskCallback,isFromLuckycat).run();
                    }
                } else {
                    new ReadDoneTask(taskCallback,isFromLuckycat).run();
                }

            }
        });

    }

    /**
     * Null when no lock is held; lock() creates it and unlock() counts it down and clears it.
     */
    private CountDownLatch awardLatch;

    @Override
    public void lock() {
        // A second lock() while one is held reuses the same latch, so a single unlock() releases
        // every waiting request.
        if (awardLatch == null) {
            awardLatch = new CountDownLatch(1);
        }
    }

    @Override
    public void unlock() {
        // Counts down first, so every request blocked in await proceeds, then clears the field so
        // the next lock() makes a new latch.
        awardLatch.countDown();
        awardLatch = null;
    }

    /**
     * Compares page with the decimal text of four TaskTypes codes; for example, page "1011"
     * matches taskTypeReadA. The result is true only if there is a match and the pendant is from
     * luckycat. page must be non-null.
     */
    private boolean isAwardTaskKey(String page, boolean isFromLuckycat) {
        return (page.contentEquals(String.valueOf(TaskTypes.taskTypeReadB))
                || page.contentEquals(String.valueOf(TaskTypes.taskTypeReadA))
                || page.contentEquals(String.valueOf(TaskTypes.taskTypeWatchA))
                || page.contentEquals(String.valueOf(TaskTypes.taskTypeWatchB))) && isFromLuckycat;
    }

    /**
     * Replaced from both the timer thread, through stopTimer, and the caller threads, hence
     * volatile.
     */
    private volatile Timer timer;
    private volatile TimerTask timerTask;
    private AwardListener pendantView;
    private AwardStateProvider stateProvider;

    public void setStateProvider(AwardStateProvider stateProvider) {
        this.stateProvider = stateProvider;
    }

    /**
     * Under the class lock, this cancels any running timer, binds the listener, schedules a new 50
     * ms repeating task and pushes the current progress at once. elapsedTicks is not reset, so a
     * restarted loop continues from the earlier count.
     */
    public void startTask(AwardListener pendantView) {
        synchronized (AwardTaskManager.class) {
            stopTimer();
            this.pendantView = pendantView;
            getTimer().schedule(createTimerTask(), 0, 50);
            updateProgress(this.pendantView);
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the field is nulled and getTimer creates a
     * new one. The lock is on the class object, so this serializes with startTask across all
     * instances.
     */
    public void stopTimer() {
        synchronized (AwardTaskManager.class) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * Lazily creates the timer after stopTimer has cleared it.
     */
    private Timer getTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        return timer;
    }

    /**
     * progress = ticks × 50 ms / loop length. For example, 200 ticks with a 20000 ms loop gives
     * 0.5. The result can exceed 1 if the loop length shrinks mid-loop. Returns 0 and notifies
     * nothing when the given listener is null.
     */
    private float updateProgress(AwardListener pendantView) {
        if (pendantView != null) {
            float progress = (float) ((elapsedTicks * 50L) * 1.0 / getLoopDuration());
            this.pendantView.onProgress(progress);
            return progress;
        }
        return 0f;
    }

    /**
     * The returned task runs on the timer thread every 50 ms; the latest instance is also kept in
     * timerTask.
     */
    private TimerTask createTimerTask() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                elapsedTicks++;
                float progress = updateProgress(pendantView);
                // At 1 or above, the count is reset and the timer cancelled before the request, so
                // no ticks run while the award is pending. Cancelling from inside the timer's own
                // task is allowed by Timer.
                if (progress >= 1f) {
                    elapsedTicks = 0;
                    stopTimer();
                    final PendantController controller = PendantControllerHolder.getController();
                    if (controller != null && controller.isNewScheme()) {
                        requestAward(stateProvider.getPage());
                    } else {
                        requestAward(stateProvider.getPage());
                    }
                }
            }
        };
        return timerTask;
    }

    /**
     * Supplies each award request's inputs: whether the current pendant came from luckycat, its
     * task key, and the page string matched against TaskTypes codes.
     */
    public interface AwardStateProvider {
        boolean isFromLuckycat();
        String getTaskKey();
        String getPage();
    }
}
