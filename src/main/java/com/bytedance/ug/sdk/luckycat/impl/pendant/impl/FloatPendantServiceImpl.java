/*
 * Drives a floating reward pendant that fills a progress ring while a tagged video plays and pays
 * rewards through a timed award task. The constructor sets the completion flag from a stored date
 * and starts a background status request. That request's callback sets the loop duration, the
 * completion flag and the notify durations. start and stop check SDK readiness and support, then
 * run or pause the AwardTaskManager timer. Its listener sends progress to the view and to
 * ProgressTracker; on each award it reports an event, saves egg-cycle counters in PrefsStore and
 * picks an animation, and updateEggCircle later reads those counters back to restore the egg tip.
 */
package com.bytedance.ug.sdk.luckycat.impl.pendant.impl;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.api.pendant.PageProvider;
import com.bytedance.ug.sdk.luckycat.api.pendant.model.AwardEvent;
import com.bytedance.ug.sdk.luckycat.api.pendant.model.VideoPlayerState;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.alralin.nounsdk.noun_lite.R;
import com.alralin.nounsdk.proguard.adcontrol.ExperimentConfig;
import com.alralin.nounsdk.proguard.pendant.PendantController;
import com.alralin.nounsdk.proguard.pendant.SdkContext;
import com.alralin.nounsdk.proguard.executor.TaskExecutor;
import com.alralin.nounsdk.proguard.task.ProcessBarTask;
import com.alralin.nounsdk.proguard.ui.DebouncedClickListener;
import com.alralin.nounsdk.proguard.ui.PrefsStore;
import com.alralin.nounsdk.proguard.ui.TimeFormatter;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatPendantServiceImpl implements PendantController {

    private int videoNotifyDuration = 15;   // 播放视频多长时间后进行通知，默认15s
    private int articleNotifyDuration = 10; // 阅读文章多长时间后进行通知，默认10s

    private String pendingTaskId = "-1";

    private Set<String> pendingKeys = new HashSet<>();

    private boolean enabled = false;
    private String extraInfo = ""; // 额外信息
    private boolean needsRefresh = false;       // 是否需要刷新

    private boolean visible = true;  // 是否可见
    private boolean playStarted = false;

    private String lastPage = "";


    /**
     * Sets playStarted only while the SDK is not ready; no shown code clears it again, so after
     * the first such call it stays true.
     */
    private void markPlayStarted() {
        if (SdkContext.getInstance().isReady()) {
            return;
        }
        if (playStarted) {
            return;
        }
        playStarted = true;
    }

    /**
     * Field initializers such as taskManager and pendantView run before this body, so both exist
     * here. The stored "done_read_task_today_date" must equal today's "yyyy-MM-dd" string for the
     * task to start as enabled, where enabled means today's reading task is done.
     */
    FloatPendantServiceImpl() {
        String today = TimeFormatter.format2(System.currentTimeMillis(), "yyyy-MM-dd");
        String luckycatShowFloatingDate = PrefsStore.getInstance(SdkContext.getInstance().getContext()).getString("done_read_task_today_date", "");

        taskManager.setEnabled(luckycatShowFloatingDate.equalsIgnoreCase(today));
        Logger.d("lchj_test", "is task done : " + luckycatShowFloatingDate.equalsIgnoreCase(today));
        // Passing true skips the 500 ms throttle, so the status request always goes out on
        // construction.
        checkStatus(true);
        setupClickListener();
        init();
        // Each answer is read from pendantView when it is called, so the task manager sees the
        // current page and task key rather than values fixed at construction.
        taskManager.setStateProvider(new AwardTaskManager.AwardStateProvider() {
            @Override
            public boolean isFromLuckycat() {
                return pendantView.isFromLuckycat();
            }

            @Override
            public String getTaskKey() {
                return pendantView.getTaskKey();
            }

            @Override
            public String getPage() {
                return pendantView.getPage();
            }
        });
    }

    /**
     * Stays null until buildPendantView gets a non-null context; until then updateEggCircle
     * returns at once and every PrefsStore read or write guarded by it is skipped.
     */
    private Context context;

    @Override
    public IFloatPendantView createPendantView(Context context, PageProvider pageProvider) {
        return buildPendantView(context, pageProvider);
    }

    /**
     * A null context returns null and leaves any earlier stored context in place; otherwise the
     * context is kept for later preference access before the view is built.
     */
    public FloatPendantView buildPendantView(Context context, PageProvider pageProvider) {
        if (context == null) {
            return null;
        }
        this.context = context;
        return pendantView.createPendantView(context, pageProvider);
    }

    @Override
    public void hide() {
        // Runs the same restore as show, without the user check.
        updateEggCircle(false);
    }

    // 从本地记录恢复宝箱进度展示，checkEggUserId 为 true 时只对记录的同一用户生效
    private void updateEggCircle(boolean checkEggUserId) {
        // Restores the egg tip only when a context is known, the user check passes and the SDK is
        // ready.
        if (context == null) {
            return;
        }
        if (checkEggUserId) {
            String userId = SdkContext.getInstance().getAid();
            String showEggUserId = PrefsStore.getInstance(context).getString("show_egg_user_id_str", "");
            // An empty stored user id is accepted for any user; only a different non-empty id
            // blocks the restore.
            if (!TextUtils.isEmpty(showEggUserId) && !showEggUserId.equals(userId)) {
                return;
            }
        }

        if (!SdkContext.getInstance().isReady()) {
            return;
        }
        // Both stored counters must be positive. The no-egg award path writes zeros, so after such
        // an award nothing is restored.
        int todayTargetTime = PrefsStore.getInstance(context).getInt("key_show_egg_circle_count", 0);
        if (todayTargetTime > 0) {
            int allTime = PrefsStore.getInstance(context).getInt("key_has_completed_times", 0);
            if (allTime > 0) {
                showTreasureProgress(allTime, todayTargetTime);
            }
        }
    }

    // 宝箱进度展示
    private void showTreasureProgress(int allTime, int todayTargetTime) {
        // Progress runs in cycles of todayTargetTime + 1 completions: the first todayTargetTime
        // steps show "n/target" and the last one shows the loading box.
        if (todayTargetTime == 0) {
            return;
        }
        if (allTime <= todayTargetTime) {
            if (allTime == 0) {
                return;
            }
            if (allTime == todayTargetTime) {
                showLoadingTreasureBox();
            } else { // 展示当天阅读次数小于上限时的次数tips
                pendantView.showTreasureTips((allTime) + "/" + todayTargetTime, true);
                pendantView.hideLoadingTreasureBoxAnimation();
            }
        } else {
            // With target 5, allTime 8 gives 8 % 6 = 2 and shows "2/5"; allTime 11 gives 11 % 6 =
            // 5, so the loading box plays.
            allTime = allTime % (todayTargetTime + 1);
            if (allTime == todayTargetTime) {
                showLoadingTreasureBox();
            } else { // 展示当天阅读次数小于上限时的次数tips
                pendantView.showTreasureTips((allTime) + "/" + todayTargetTime, true);
                pendantView.hideLoadingTreasureBoxAnimation();
            }
        }
    }


    @Override
    public synchronized void start(String tag) {
        // An "adPlay" tag is ignored completely while ad play is switched off, so no state is
        // recorded for it.
        if (tag.equals("adPlay") && !ExperimentConfig.AdSwitchConfig.isAdPlayEnabled()) {
            return;
        }
        markPlayStarted();
        videoPlayerState.setOnStartVideo(tag);
        videoPlayerState.setStartPlayTime(System.currentTimeMillis());

        // Clears a pending treasure box once the SDK is ready, unless its opening animation is
        // still marked as running.
        if (treasurePending && !treasureOpening && SdkContext.getInstance().isReady()) {
            pendantView.hideLoadingTreasureBoxAnimation();
            treasurePending = false;
        }

        // The pendant is only shown when isFeatureEnabled passes, which reads the SDK's debuggable
        // flag.
        if (!isFeatureEnabled()) {
            pendantView.setVisibility(View.GONE);
            return;
        }
        pendantView.setVisibility(View.VISIBLE);

        setupClickListener();
        Logger.d("FloatPendantServiceImpl", "onStartPlayVideo: " + tag);
        Logger.d("lchj_test", SdkContext.getInstance().isReady()+"  "+SdkContext.getInstance().isSupported() +"  " + taskManager.isEnabled());

        // The timer restarts only when the SDK is ready, supported and today's task is not done.
        // It is also skipped for a repeat play of the same video while active, or while either
        // open animation runs, so the animation is not cut off.
        if (SdkContext.getInstance().isReady() && SdkContext.getInstance().isSupported() ) {
            if (!taskManager.isEnabled()) {
                if (videoPlayerState.setPlayVideoWhenActiveAndCheckIsPlayAgain(tag))
                {
                    return;
                }
                if (pendantView.isPlayingOpenAnimation())
                {
                    return;
                }

                //如果正在播宝箱开启动画，不重新开始
                if (pendantView.isPlayingOpenEggAnimation())
                {
                    return;
                }
                startReadTask();
            }
        }

        // isAttached always returns true, so whenever the SDK is not ready the read task starts
        // here as well.
        if (isAttached() && !SdkContext.getInstance().isReady()) {
            startReadTask();
        }

        // 未登录/未激活时展示未激活视图
        if (SdkContext.getInstance().isReady() &&!SdkContext.getInstance().isSupported() ) {
            showNotLoggedInView();
        }
    }

    /**
     * isFirst bypasses the throttle. Otherwise calls at 1000 ms and 1300 ms send only the first
     * request, and a call at 1600 ms sends another.
     */
    public void checkStatus(boolean isFirst) {
        Logger.d("FloatPendantServiceImpl", "checkFloatPendantStatus ");

        long time = System.currentTimeMillis();
        if (isFirst) {
            lastCheckTime = time;
            Logger.d("FloatPendantServiceImpl", "checkFloatPendantStatus refresh");
            TaskExecutor.execute(new ProcessBarTask(taskCallback));
            return;
        }
        if (time - lastCheckTime < 500) {
            return;
        }

        lastCheckTime = time;
        Logger.d("FloatPendantServiceImpl", "checkFloatPendantStatus refresh");
        TaskExecutor.execute(new ProcessBarTask(taskCallback));
    }

    /**
     * Runs when a ProcessBarTask finishes and updates the timer and notify settings used by the
     * getters below.
     */
    private ProcessBarTask.ProcessBarCallback taskCallback = new ProcessBarTask.ProcessBarCallback() {
        @Override
        public void onSuccess(JSONObject data) {
            if (data == null) {
                return;
            }

            Logger.d("lchj_test", "data : " + data.toString());

            int readTaskDuration = data.optInt("read_task_duration", 0);
            boolean readCompleted = data.optBoolean("read_completed");
            if (taskManager != null) {
                // The duration arrives in seconds and is stored in milliseconds; 30 becomes 30000.
                taskManager.setLoopDuration(readTaskDuration * 1000);
                Logger.d("lchj_test", "is done : " + readCompleted);
                taskManager.setEnabled(readCompleted);
            }

            profitPageUrl = data.optString("profit_page_url");
            // optInt without a default gives 0 when a key is missing, so a response without these
            // keys replaces the 10 s and 15 s defaults with 0.
            articleNotifyDuration =  data.optInt("article_notify_duration");
            videoNotifyDuration = data.optInt("video_notify_duration");

            failCount = 0;
        }

        @Override
        public void onError(int errCode, String errMsg) {
            // Failures are counted across retries: the first and second failures each send one
            // more request, and the third stops retrying. Only a success resets the count.
            failCount++;
            if (failCount < 3) {
                checkStatus(true);
            }
        }
    };

    /**
     * Plays the box-opening animation with the reward amount. Its start clears treasureAnimating.
     * Its end shows the tip and calls closedCallback, while a cancel shows the tip without the
     * callback.
     */
    private void playTreasureBoxOpen(final int rewardAmount, final String tips, final AwardTaskManager.AwardClosedCallback closedCallback) {
        pendantView.playOpenTreasureBoxAnimation("+" + rewardAmount, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                treasureAnimating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                pendantView.showTreasureTips(tips, true);
                if (closedCallback != null) {
                    closedCallback.onClosed();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                pendantView.showTreasureTips(tips, true);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * After the reward animation ends, it optionally replays the loading box and shows a tip. It
     * then picks one outcome in order: the completed view when the day is done, progress reset to
     * zero when no video is playing, nothing on a repeat play, and otherwise closedCallback.
     */
    private void playOpenAnimation(final int rewardAmount, final boolean isLoadingTreasureBox,
                                   final boolean isshowTreasureTips,
                                   final String treasureTip,
                                   final boolean isCompleted,
                                   final AwardTaskManager.AwardClosedCallback closedCallback) {
        pendantView.playOpenAnimation("+" + rewardAmount, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isLoadingTreasureBox) {
                    showLoadingTreasureBox();
                }

                // 展示宝箱提示Tip
                if (isshowTreasureTips) {
                    pendantView.showTreasureTips(treasureTip, true);
                }

                if (isCompleted) {
                    pendantView.showCompleteView();
                    return;
                }

                // When playback has stopped, the ring goes back to empty instead of handing
                // control back through closedCallback.
                if (!videoPlayerState.isPlayingVideo()) {
                    pendantView.setProgress(0F);
                    return;
                }

                if (videoPlayerState.isPlayingVideoAgainWhenActive())
                {
                    return;
                }

                if (closedCallback != null) {
                    closedCallback.onClosed();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private boolean treasurePending; // 开宝箱中
    private boolean treasureOpening; // 开启宝箱动画播放中
    /**
     * Set while the loading box animation runs and cleared at its end or when a box-opening
     * animation starts; the award error path reads it to decide what to show afterwards.
     */
    private boolean treasureAnimating;

    /**
     * Shows the fixed egg tip without its second flag and loops the loading box animation, keeping
     * treasureAnimating true until that animation ends.
     */
    private void showLoadingTreasureBox() {
        treasureAnimating = true;
        pendantView.showTreasureTips("金蛋大奖", false);

        pendantView.playLoadingTreasureBoxAnimation(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                treasureAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    @Override
    public synchronized void stop(String tag) {
        if (tag.equals("adPlay") && !ExperimentConfig.AdSwitchConfig.isAdPlayEnabled()) {
            return;
        }
        videoPlayerState.onStopVideo(tag);
        if (!isFeatureEnabled()) {
            pendantView.setVisibility(View.GONE);
            return;
        }

        // A ready but unsupported SDK never started the timer in start, so nothing is paused in
        // that case.
        if (SdkContext.getInstance().isReady() && SdkContext.getInstance().isSupported() ) {
            if (null != taskManager) {
                taskManager.stopTimer();
            }
            return;
        }
        // 未登录/未激活
        if (isAttached() && !SdkContext.getInstance().isReady()) {
            if (null != taskManager) {
                taskManager.stopTimer();
            }
        }
    }

    @Override
    public void show() {
        updateEggCircle(false);
    }

    @Override
    public boolean isDraggable() {
        return SdkContext.getInstance().isReady();
    }

    @Override
    public int getOffsetX() {
        // Returns the video notify duration from the last status response, or 15 before any
        // response.
        return videoNotifyDuration;
    }

    @Override
    public int getOffsetY() {
        // Returns the article notify duration, 10 until a response replaces it.
        return articleNotifyDuration;
    }

    @Override
    public boolean isVisible() {
        // Reports the task's enabled flag, treating a missing task manager as true; isDisplayed
        // uses false for the same case.
        return taskManager != null ? taskManager.isEnabled() : true;
    }

    @Override
    public float getScale() {
        // Returns the same latest progress value as getProgress.
        return progress;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isAttached() {
        return true;
    }

    @Override
    public boolean isDismissible() {
        // The range is exclusive at both ends; with getReadDuration returning 0 the result is
        // false.
        long readDuration = getReadDuration();
        return readDuration < 100 && readDuration > 0;
    }

    @Override
    public boolean isDisplayed() {
        return taskManager != null ? taskManager.isEnabled() : false;
    }

    @Override
    public boolean isNewScheme() {
        return false;
    }

    @Override
    public boolean isGetNewbie() {
        return showNewbie;
    }

    @Override
    public String getGroupId() {
        return videoPlayerState.getCurrentPlayingVideo();
    }

    @Override
    public float getProgress() {
        return progress;
    }

    @Override
    public boolean isActivated() {
        return SdkContext.getInstance().isReady();
    }

    @Override
    public boolean isCompleted() {
        return taskManager.isEnabled();
    }

    @Override
    public void onPendantAttached() {
        // Only the attach path restores the egg tip with the stored-user check.
        updateEggCircle(true);
    }

    @Override
    public void onPendantDetached() {
    }

    @Override
    public String getTag() {
        return videoPlayerState.getCurrentPlayingVideo();
    }

    /**
     * Switches the view to the not-activated state and replaces its click listener with one that
     * sends the same click event. Its type is "ad" only when the current group id equals
     * adGroupId.
     */
    private void showNotLoggedInView() {
        pendantView.showNotActivatedView();
        pendantView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String enterFrom = pendantView.getPage();

                JSONObject params = new JSONObject();
                try {
                    params.put("status", FloatPendantServiceImpl.this.isEnabled()); // 红包状态
                    params.put("is_login", SdkContext.getInstance().isReady() ? 1 : 0); // 是否登录
                    params.put("enter_from", enterFrom); // 入口位置
                    params.put("type", TextUtils.equals(videoPlayerState.getCurrentPlayingVideo(), adGroupId) ? "ad" : "video"); // 短剧/视频
                    params.put("group_id", videoPlayerState.getCurrentPlayingVideo()); // vid
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SdkContext.getInstance().sendEvent("read_progress_bar_click", params);
            }
        });
    }

    /**
     * Restores the egg tip before starting, so a resumed cycle shows its saved count at once.
     */
    private void startReadTask() {
        if (needsRefresh) {
            updateEggCircle(true);
            needsRefresh = false;
        }
        updateEggCircle(true);
        // The listener below receives timer ticks, awards and errors; setupClickListener runs
        // afterwards so the normal click listener replaces any not-activated one.
        taskManager.startTask(new AwardTaskManager.AwardListener() {

            @Override
            public void onProgress(float progress) {
                FloatPendantServiceImpl.this.progress = progress;
                pendantView.setProgress(progress);
                pendantView.hideBottomText();
                // isAd is passed as false here, so progress events from this path are always
                // reported with type "video".
                progressTracker.onProgress(progress, videoPlayerState.getCurrentPlayingVideo(), false, pendantView.getPage());
            }

            @Override
            public void onAward(AwardEvent reward, AwardTaskManager.AwardClosedCallback closedCallback) {
                if (reward == null) {
                    return;
                }
                // Clears the tracker's flags so the next round sends its start and progress events
                // again.
                progressTracker.reset();

                boolean isTodayCompleted = reward.isTodayCompleted();
                int rewardAmount = reward.getScoreAmount();
                reward.getCashAmount();
                showNewbie = reward.isShowNewbie();
                int hasCompletedTimes = reward.getHasCompletedTimes();
                int currentLoopShowEggCircleCount = reward.getShowEggCircleCount();
                boolean shouldPopUpToast = reward.isCanPopUpToast();
                String toastInfo = reward.getToastInfo();
                Logger.d("FloatPendantServiceImpl", "isTodayCompleted: " + isTodayCompleted);

                String enterFrom = pendantView.getPage();
                JSONObject params = new JSONObject();
                try {
                    params.put("enter_from",enterFrom); //入口位置
                    params.put("gold_amount",rewardAmount); //金币数
                    if (videoPlayerState != null) {
                        params.put("group_id", videoPlayerState.getCurrentPlayingVideo());
                    }

                    // 补充上报参数 redpacket_type（0:普通 1:宝箱奖励）
                    boolean isLoadingTreasureBox = false;

                    // redpacket_type uses the same cycle as showTreasureProgress: with count 3,
                    // completed 3 gives 1, 7 % 4 = 3 gives 1, and 5 % 4 = 1 gives 0.
                    if (currentLoopShowEggCircleCount != 0) {
                        if (hasCompletedTimes <= currentLoopShowEggCircleCount) {
                            if (hasCompletedTimes == currentLoopShowEggCircleCount) { // 开宝箱宝箱
                                isLoadingTreasureBox = true;
                            }
                        } else {
                            int realTime = hasCompletedTimes % (currentLoopShowEggCircleCount + 1);
                            if (realTime == currentLoopShowEggCircleCount) {
                                isLoadingTreasureBox = true;
                            }
                        }
                    }

                    if (isLoadingTreasureBox) {
                        params.put("redpacket_type", 1);
                    } else {
                        params.put("redpacket_type", 0);
                    }
                    params.put("type","video");  // 视频（video）还是广告（ad）

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Progress is set to zero before the event, so getProgress reads zero right after
                // an award.
                progress = 0;

                SdkContext.getInstance().sendEvent("read_progress_bar_done", params);

                if (shouldPopUpToast && !TextUtils.isEmpty(toastInfo)) {
                    pendantView.showTips(toastInfo, 2000L);
                }


                // 宝箱逻辑
                if (currentLoopShowEggCircleCount != 0) {
                    // Saves the count plus one, covering this award, together with the cycle size
                    // and current user id; updateEggCircle later reads these values.
                    if (context != null) {

                        PrefsStore.getInstance(context).putInt("key_has_completed_times", hasCompletedTimes + 1);
                        PrefsStore.getInstance(context).putInt("key_show_egg_circle_count", currentLoopShowEggCircleCount);
                        PrefsStore.getInstance(context).putString("show_egg_user_id_str", SdkContext.getInstance().getAid());
                    }
                    // 累积次数不大于次数时
                    if (hasCompletedTimes <= currentLoopShowEggCircleCount) {
                        // With count 3: completed 0 or 1 shows tips "1/3" or "2/3", 2 plays the
                        // reward and then the loading box, and 3 opens the box with "0/3".
                        if (hasCompletedTimes == currentLoopShowEggCircleCount - 1) { // 累积次数已达标，展示最后一次短期宝箱开启展示，打开宝箱
                            playOpenAnimation(rewardAmount, true, false, "", isTodayCompleted, closedCallback);
                        } else if (hasCompletedTimes == currentLoopShowEggCircleCount) { // 开启新的一轮
                            playTreasureBoxOpen(rewardAmount, "0/" + currentLoopShowEggCircleCount, closedCallback);
                        } else { // 次数未达标，命中点展示tips逻辑，展示现有的次数
                            playOpenAnimation(rewardAmount, false, true, (hasCompletedTimes + 1) + "/" + currentLoopShowEggCircleCount, isTodayCompleted, closedCallback);
                        }
                    } else {
                        // 累积次数大于次数时
                        hasCompletedTimes = hasCompletedTimes % (currentLoopShowEggCircleCount + 1);
                        // Folds larger totals into the cycle of count + 1: with count 3, completed
                        // 4 gives 0 and shows "1/3", and 6 gives 2 and plays the loading box.
                        if (hasCompletedTimes == currentLoopShowEggCircleCount - 1) { // 累积次数已达标，展示最后一次短期宝箱开启展示，打开宝箱
                            playOpenAnimation(rewardAmount, true, false, "", isTodayCompleted, closedCallback);
                        } else if (hasCompletedTimes == currentLoopShowEggCircleCount) { // 开启新的一轮
                            playTreasureBoxOpen(rewardAmount, "0/" + currentLoopShowEggCircleCount, closedCallback);
                        } else { // 次数未达标，命中点展示tips逻辑，展示现有的次数
                            playOpenAnimation(rewardAmount, false, true, (hasCompletedTimes + 1) + "/" + currentLoopShowEggCircleCount, isTodayCompleted, closedCallback);
                        }
                    }
                } else {

                    // When no egg cycle applies, the stored counters and user id are cleared, so
                    // later restores show nothing.
                    if (context != null) {
                        // 没命中点走普通打开逻辑
                        PrefsStore.getInstance(context).putInt("key_has_completed_times", 0);
                        PrefsStore.getInstance(context).putInt("key_show_egg_circle_count", 0);
                        PrefsStore.getInstance(context).putString("show_egg_user_id_str", "");
                    }
                    playOpenAnimation(rewardAmount, false, false, "", isTodayCompleted, closedCallback);
                }

            }

            @Override
            public void onError(int errorCode, String message) {
                // Any award error clears the stored completed count, even for the 10009 case that
                // returns below.
                if (context != null) {
                    PrefsStore.getInstance(context).putInt("key_has_completed_times", 0);
                }
                // Captured before the regret animation starts, so its end can bring back the
                // loading box if that animation was running when the error arrived.
                boolean treasurePlaying = treasureAnimating;
                // For error code 10009 only the server message is shown as a short toast, with no
                // animation.
                if (errorCode == 10009) {
                    if (context != null) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                String regretTip = "";
                if (context != null) {
                    regretTip = context.getString(R.string.polaris_regret);
                }
                // The regret text is empty when no context is known; afterwards it restores the
                // loading box or empties the ring.
                pendantView.playOpenAnimation(regretTip, 10f, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (treasurePlaying) {
                            showLoadingTreasureBox();
                        } else {
                            pendantView.setProgress(0F);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        });
        setupClickListener();
    }


    /**
     * Does nothing while pendantView is null. Otherwise it sends "read_progress_bar_click" with
     * status, login state, page, type and group id, and the debounced listener drops clicks that
     * come too close together.
     */
    private void setupClickListener() {
        if (pendantView != null) {
            pendantView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    String page = pendantView.getPage();

                    JSONObject params = new JSONObject();
                    try {
                        params.put("status", FloatPendantServiceImpl.this.isEnabled()); // 红包状态
                        params.put("is_login", SdkContext.getInstance().isReady() ? 1 : 0); // 是否登录
                        params.put("enter_from", page); // 入口位置
                        params.put("type", TextUtils.equals(videoPlayerState.getCurrentPlayingVideo(), adGroupId) ? "ad" : "video"); // 短剧/视频
                        params.put("group_id", videoPlayerState.getCurrentPlayingVideo()); // vid

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SdkContext.getInstance().sendEvent("read_progress_bar_click", params);
                }
            });
        }
    }


    private String profitPageUrl;


    /**
     * Sends each progress-bar event once per round; reset clears all four flags.
     */
    private static class ProgressTracker {

        boolean reported0;
        boolean reported50;
        boolean reported80;
        boolean reported100;
        boolean isAd;
        private Handler mainHandler = new Handler(Looper.getMainLooper());

        void reset() {
            reported100 = false;
            reported0 = false;
            reported50 = false;
            reported80 = false;
            isAd = false;
        }

        /**
         * Work is posted to the main looper, so the flags are read and written there while the
         * arguments are captured at call time.
         */
        void onProgress(final float progress, final String group_id, boolean isAd, final String page) {
            this.isAd = isAd;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // reported100 guards the start event, which fires on the first non-negative
                    // progress.
                    if (progress >= 0 && !reported100) {
                        reportStart(group_id, page);
                        reported100 = true;
                    }

                    // Each band reports once: for 0.1, 0.3, 0.6, 0.9 it sends start, then 30, 60
                    // and 90. A jump from 0.1 straight to 0.9 reports only the 0.8 band.
                    if (progress < 0.5 && progress >= 0.2 && !reported0) {
                        reportProgress(progress, group_id);
                        reported0 = true;
                    }

                    if (progress >= 0.5 && progress < 0.8 && !reported50) {
                        reportProgress(progress, group_id);
                        reported50 = true;
                    }

                    if (progress >= 0.8 && !reported80) {
                        reportProgress(progress, group_id);
                        reported80 = true;
                    }

                }
            });
        }

        void reportStart(String group_id, String page) {
            try {
                JSONObject jo = new JSONObject();
                jo.put("group_id", group_id);
                jo.put("enter_from", page);
                jo.put("type", isAd ? "ad" : "video");
                SdkContext.getInstance().sendEvent("read_progress_bar_start", jo);
            } catch (Throwable te) {
                Logger.d("PL", te.getMessage(), te);
            }
        }

        void reportProgress(float progress, String group_id) {
            try {
                JSONObject jo = new JSONObject();
                jo.put("group_id", group_id);
                jo.put("cycle", 20);
                // prc is the truncated percentage; 0.75 gives 75.
                jo.put("prc", (int) (progress * 100));
                jo.put("type", isAd ? "ad" : "video");
                SdkContext.getInstance().sendEvent("read_progress_bar_prc", jo);
            } catch (Throwable te) {
                Logger.d("PL", te.getMessage(), te);
            }
        }
    }

    /**
     * The pendant feature follows the SDK's debuggable flag; start and stop hide the view whenever
     * this is false.
     */
    private boolean isFeatureEnabled() {
        return SdkContext.getInstance().isDebuggable();
    }


    private boolean initialized = false;
    private Long pendingDelay = 0L;

    private void init() {
    }

    // 进度上报阈值 0.2 0.5 0.8
    private ProgressTracker progressTracker = new ProgressTracker();

    private String adGroupId ;

    private int failCount;

    /**
     * Latest progress from the timer, set in onProgress and set to zero on each award.
     */
    private float progress;
    private boolean showNewbie;
    /**
     * Time of the last status request in milliseconds, used by checkStatus's 500 ms throttle.
     */
    private long lastCheckTime;


    private final VideoPlayerState videoPlayerState = new VideoPlayerState();

    /**
     * Owns the award timer; its enabled flag means today's task is done and is set both from the
     * stored date and from read_completed.
     */
    private volatile AwardTaskManager taskManager = new AwardTaskManager();
    /**
     * All view work goes through this manager, which is built with this service as its controller.
     */
    private final FloatPendantManager pendantView = new FloatPendantManager(this);

    /**
     * Always returns 0, so isDismissible always returns false.
     */
    private long getReadDuration() {
        return 0;
    }




}
