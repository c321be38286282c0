/*
 * Shows a countdown pendant: a ring and a text label that count the seconds watched toward a
 * target, then switch to a claimable state. start or resume posts timerTask on the main looper.
 * Each run adds one second, updates the ring and the remaining-seconds text, and reposts itself.
 * When the count equals videoViewingDuration, the task stops, fires the completion callback once
 * and makes taps fire it again. setModel must run first, because it inflates the child views and
 * seeds the target and the remaining task count. While the view is attached, TimerPendantState
 * events replace those values and reset the countdown.
 */
package com.bytedance.ug.sdk.luckycat.impl.new_pendant.timer_pendant;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITimerPendantView;
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.LogHelper;
import com.bytedance.ug.sdk.luckycat.impl.new_pendant.PendantInfo;
import com.bytedance.ug.sdk.luckycat.impl.widget.RedReflectView;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.bytedance.ug.sdk.luckycat.utils.UIUtils;
import com.alralin.nounsdk.noun_lite.R;
import com.alralin.nounsdk.proguard.auth.AuthEvent;
import com.alralin.nounsdk.proguard.auth.AuthEventBus;
import com.alralin.nounsdk.proguard.auth.AuthEventListener;
import com.alralin.nounsdk.proguard.calendar.ResultCallback;
import com.alralin.nounsdk.proguard.calendar.TextFitUtils;
import com.alralin.nounsdk.proguard.ticker.Tickable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

public class ShortPlayTimerPendantView extends RelativeLayout implements ITimerPendantView, PendantInfo, Tickable {

    /**
     * One handler is shared by all instances, but timerTask is per instance, so
     * removeCallbacks(timerTask) cancels only this view's pending tick.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final AuthEventBus dataCenter = AuthEventBus.getInstance();

    private TimerTaskModel model;
    private CircleProgress circleProgress;
    private TextView durationText;
    private RedReflectView reflectView;

    private ResultCallback<?> completionCallback = null;
    private IDoneOnceCallback doneOnceCallback = null;

    /**
     * Guards start and resume against posting a second chain of ticks; it is cleared on pause, on
     * completion and on detach.
     */
    private volatile boolean timerRunning = false;
    /**
     * Seconds counted since the last start or refresh; this is the ring's progress value.
     */
    private int continuousViewingDuration = 0;
    private int residualTaskCount = 0;
    private int videoViewingDuration = 0;
    /**
     * Keeps the claimable state and the completion callback from being applied more than once per
     * countdown.
     */
    private boolean availableShown = false;

    private final Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // The check runs before incrementing, so a target of 3 increments to 1, 2 and 3 on the
            // first three runs and reaches this branch on the fourth run, one second after the
            // ring fills; a target of 0 reaches it on the first run.
            if (continuousViewingDuration == videoViewingDuration) {
                if (availableShown) {
                    return;
                }
                availableShown = true;
                // 显示可开奖文案
                durationText.setText(R.string.red_packet_view_duration_hint_2);
                durationText.setBackground(
                        getContext().getResources().getDrawable(R.drawable.alralin_pendant_bg_available));
                durationText.setTextColor(Color.parseColor("#EE342A"));

                // Completion stops the chain here by not reposting and by dropping any pending
                // copy.
                timerRunning = false;
                mainHandler.removeCallbacks(this);
                // Only in the claimable state does a tap do anything: it re-fires the completion
                // callback and logs the click.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (completionCallback != null) {
                            completionCallback.onResult(null, 0, null);
                        }
                        reportClick();
                    }
                });
                // The callback also fires once automatically at completion, with no tap needed.
                if (completionCallback != null) {
                    completionCallback.onResult(null, 0, null);
                    Logger.d("ShortPlayTimerPendantView", "timer done, callback.");
                }
            } else {
                continuousViewingDuration++;
                circleProgress.setProgress(continuousViewingDuration);
                // Math.max keeps the shown remaining seconds from going below zero.
                durationText.setText(getResources().getString(R.string.red_packet_view_duration_hint,
                        String.valueOf(Math.max(videoViewingDuration - continuousViewingDuration, 0))));

                Logger.d("ShortPlayTimerPendantView",
                        "timer runnable running, mContinuousViewingDuration " + continuousViewingDuration);
                // During the countdown, taps are swallowed by a listener that does nothing.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // Reposts itself, so the countdown advances one second per run until the target is
                // reached or the task is cancelled.
                mainHandler.postDelayed(this, 1000L);
            }
        }
    };

    private final AuthEventListener modelListener = new AuthEventListener() {
        @Override
        public void onEvent(AuthEvent authEvent) {
            if (authEvent instanceof TimerPendantState) {
                // getProgress is taken as the new target and getLimit as the remaining task count.
                // refreshView then resets the counter but leaves timerRunning alone, so a running
                // timer keeps ticking from zero.
                videoViewingDuration = ((TimerPendantState) authEvent).getProgress();
                residualTaskCount = ((TimerPendantState) authEvent).getLimit();
                refreshView();
                Logger.d("ShortPlayTimerPendantView", "update model data, mVideoViewingDuration = " + videoViewingDuration + ", mResidualTaskCount = " + residualTaskCount);
            }
        }
    };

    public ShortPlayTimerPendantView(Context context) {
        this(context, null);
    }

    public ShortPlayTimerPendantView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortPlayTimerPendantView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean start() {
        Logger.d("ShortPlayTimerPendantView", "start invoked. mModel = " + model + ", mResidualTaskCount = " + residualTaskCount + ", mTimerRunning = " + timerRunning);
        // Without a model the child views were never inflated, so the timer cannot run.
        if (model == null) {
            Logger.d("ShortPlayTimerPendantView", "model is null, just return false.");
            return false;
        }

        Logger.d("ShortPlayTimerPendantView", "start invoked, mResidualTaskCount = " + residualTaskCount);

        // With no tasks left, the pendant stays in its ended state and never counts.
        if (residualTaskCount <= 0) {
            Logger.d("ShortPlayTimerPendantView", "residualTaskCount <= 0, just return false");
            return false;
        }

        if (timerRunning) {
            Logger.d("ShortPlayTimerPendantView", "had started timer, just return false");
            return false;
        }

        timerRunning = true;
        // A fresh start always restarts the count from zero, unlike resume.
        continuousViewingDuration = 0;
        availableShown = false;
        mainHandler.postDelayed(timerTask, 1000L);
        return true;
    }

    @Override
    public void tick() {
        // The shine animation plays only while the count sits at the target; reflectAnimator is
        // null until setModel has inflated the views.
        if (continuousViewingDuration == videoViewingDuration && reflectAnimator != null) {
            reflectAnimator.start();
        }
    }

    @Override
    public void resume() {
        Logger.d("ShortPlayTimerPendantView", "resume invoked. mTimerRunning = " + timerRunning + ", mResidualTaskCount = " + residualTaskCount);

        if (timerRunning) {
            Logger.d("ShortPlayTimerPendantView", "already started, just return.");
            return;
        }

        if (residualTaskCount <= 0) {
            Logger.d("ShortPlayTimerPendantView", "resume, residualTaskCount <= 0, just return false");
            return;
        }

        // Resume keeps continuousViewingDuration, so counting continues from where pause stopped
        // it.
        timerRunning = true;
        mainHandler.postDelayed(timerTask, 1000L);
    }

    @Override
    public void pause() {
        Logger.d("ShortPlayTimerPendantView", "pause invoked. mTimerRunning = " + timerRunning);

        if (!timerRunning) {
            Logger.d("ShortPlayTimerPendantView", "Not started yet, just return.");
            return;
        }
        // Cancelling before clearing the flag ensures no queued tick survives a pause.
        mainHandler.removeCallbacks(timerTask);
        timerRunning = false;
    }

    @Override
    public void setDoneOnceCallback(IDoneOnceCallback iDoneOnceCallback) {
        doneOnceCallback = iDoneOnceCallback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only while the view is attached, and detaching unregisters
        // it, so state events reach only a visible pendant.
        dataCenter.register(modelListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d("ShortPlayTimerPendantView", "ShortPlayTimerPendantView onDetachedFromWindow");
        // Detaching also stops the countdown; it does not restart until start or resume is called
        // again.
        timerRunning = false;
        mainHandler.removeCallbacks(timerTask);
        dataCenter.unregister(modelListener);
    }

    public <T> void setTimerCompletionCallback(ResultCallback<T> callback) {
        completionCallback = callback;
    }

    public void setModel(TimerTaskModel aModel) {
        model = aModel;
        // The model dereference requires a non-null argument; the fields are copied before
        // initView so the first render uses them.
        residualTaskCount = model.getResidualTaskCount();
        videoViewingDuration = model.getVideoViewingDuration();
        Logger.d("ShortPlayTimerPendantView", "init, model = " + aModel + ", mResidualTaskCount = " + residualTaskCount);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_short_play_pendant, this, true);
        circleProgress = findViewById(R.id.circle_progress);
        durationText = findViewById(R.id.textview_view_duration);
        reflectView = findViewById(R.id.reflect);

        if (model != null) {
            // A model with no remaining tasks shows the ended state with an empty ring; otherwise
            // the ring's maximum is set to the target and the label shows the full target as
            // remaining.
            if (model.getResidualTaskCount() <= 0) {
                circleProgress.setProgress(0);

                durationText.setText(R.string.red_packet_view_duration_hint_1);
                durationText.setBackground(getContext().getResources().getDrawable(R.drawable.alralin_pendant_bg_end));
                durationText.setTextColor(Color.WHITE);
            } else {
                continuousViewingDuration = 0;
                availableShown = false;
                circleProgress.setMaxProgress(model.getVideoViewingDuration());

                durationText.setText(getResources().getString(R.string.red_packet_view_duration_hint, String.valueOf(model.getVideoViewingDuration())));
                durationText.setBackground(getContext().getResources().getDrawable(R.drawable.alralin_pendant_bg_not_enough));
                durationText.setTextColor(Color.parseColor("#C35C21"));
            }
        }
        // The show event is logged once per inflation, with the status computed when the callback
        // runs.
        reportShow(this); //曝光上报
        reflectView.setRoundRadius(UIUtils.dip2Px(getContext(), 6));
        // Sweeps a value from 0 to 1 over 1200 ms; each frame passes it to reflectView and redraws
        // it, giving a single pass of the shine.
        reflectAnimator = ValueAnimator.ofFloat(0, 1).setDuration(1200);
        reflectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                reflectView.setProgres((Float) animation.getAnimatedValue());
                reflectView.invalidate();
            }
        });
    }

    private ValueAnimator reflectAnimator;

    /**
     * Re-renders after a state event: either the ended look, or the not-yet-claimable look with a
     * new ring maximum and the progress and counter reset to zero.
     */
    private void refreshView() {
        if (residualTaskCount <= 0) {
            circleProgress.setProgress(0);

            durationText.setText(R.string.red_packet_view_duration_hint_1);
            durationText.setBackground(getContext().getResources().getDrawable(R.drawable.alralin_pendant_bg_end));
            durationText.setTextColor(Color.WHITE);
        } else {
            durationText.setText(getResources().getString(R.string.red_packet_view_duration_hint, String.valueOf(model.getVideoViewingDuration())));
            durationText.setBackground(getContext().getResources().getDrawable(R.drawable.alralin_pendant_bg_not_enough));
            durationText.setTextColor(Color.parseColor("#C35C21"));

            circleProgress.setMaxProgress(videoViewingDuration);

            continuousViewingDuration = 0;
            availableShown = false;

            circleProgress.setProgress(0);
        }
    }

    @Override
    public LogHelper.WidgetStatus getPendantStatus() {
        // Order matters: no remaining tasks means done even if the count has reached the target;
        // otherwise reaching or passing the target means receive.
        if (residualTaskCount <= 0) {
            return LogHelper.WidgetStatus.done;
        } else if (continuousViewingDuration >= videoViewingDuration) {
            return LogHelper.WidgetStatus.receive;
        } else {
            return LogHelper.WidgetStatus.ongoing;
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public String getPendantName() {
        return "time";
    }

    @Override
    public JSONObject getPendantLogExtra() {
        return null;
    }

    public void reportClick() {
        LogHelper.INSTANCE.logClick(getPendantName(), getPendantStatus(), null);
    }

    public void reportShow(View view) {
        // The show log is handed to runOnFirstShow with this view rather than written at once; the
        // view argument itself is not used.
        TextFitUtils.INSTANCE.runOnFirstShow(this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                LogHelper.INSTANCE.logShow(getPendantName(), getPendantStatus(), null);
                return Unit.INSTANCE;
            }
        });
    }
}
