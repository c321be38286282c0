/*
 * Tracks activities through Application lifecycle callbacks, keeping created and resumed
 * activities in order so the newest can be read back. registerTracking counts started activities
 * to detect app-level foreground and background changes and notifies ForegroundListeners.
 * registerResumeListener is a lighter path that dispatches foreground on each resume when
 * auto-check is on, and it does nothing once registerTracking has run. A foreground dispatch also
 * runs deferred init, which reaches SdkBootstrap.checkStart now or after the SDK finishes
 * initializing.
 */
package com.alralin.nounsdk.proguard.config2;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.ViewTreeObserver;

import com.bytedance.ug.sdk.luckycat.api.callback.ISdkInitCallback;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ActivityTracker {

    /**
     * Started-but-not-stopped activities; both transition methods clamp it at 0 so it never goes
     * negative.
     */
    private int activityCount = 0;
    /**
     * True between a foreground dispatch and its matching background dispatch, so each transition
     * is reported once.
     */
    private boolean foregroundHandled = false;

    /**
     * Set by registerTracking; registerResumeListener checks it, so calling registerTracking first
     * blocks the second registration.
     */
    private volatile boolean registered = false;
    /**
     * Ordered by resume time, with the most recently resumed activity last.
     */
    private LinkedList<Activity> resumedActivities = new LinkedList<>();
    /**
     * One-shot tasks, run and cleared on the next resume seen by registerTracking's callbacks.
     */
    private List<ResumeTask> resumeTasks = new ArrayList<>();
    private List<ForegroundListener> foregroundListeners = new ArrayList<>();
    private LinkedList<Activity> createdActivities = new LinkedList<>();

    private ActivityTracker() {}

    public static ActivityTracker getInstance() {
        return ActivityTrackerHolder.instance;
    }

    /**
     * The task does not run now; it waits for the next activity resume.
     */
    public void addResumeTask(ResumeTask task) {
        resumeTasks.add(task);
    }

    public void addForegroundListener(ForegroundListener listener) {
        foregroundListeners.add(listener);
    }

    public void removeForegroundListener(ForegroundListener listener) {
        foregroundListeners.remove(listener);
    }

    // ---- Lifecycle callbacks ----

    public void registerTracking(Application app) {
        registered = true;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            ConcurrentHashMap<String, ViewTreeObserver.OnWindowFocusChangeListener> windowFocusListeners =
                    new ConcurrentHashMap<>();

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                try {
                    // Removing before adding keeps each activity at most once and at the end, so
                    // getLast gives the newest.
                    createdActivities.remove(activity);
                    createdActivities.add(activity);
                } catch (Throwable t) {
                    // ignore
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                onAppForeground(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                try {
                    resumedActivities.remove(activity);
                    resumedActivities.add(activity);
                } catch (Throwable t) {
                    // ignore
                }
                // Runs pending tasks in the order they were added, then clears them so each runs
                // once; a task must not call addResumeTask while this loop runs.
                for (ResumeTask task : resumeTasks) {
                    task.run();
                }
                resumeTasks.clear();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                try {
                    resumedActivities.remove(activity);
                } catch (Throwable t) {
                    // ignore
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                onAppBackground(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

            @Override
            public void onActivityDestroyed(Activity activity) {
                try {
                    createdActivities.remove(activity);
                } catch (Throwable t) {
                    // ignore
                }
            }
        });
    }

    private void onAppForeground(Activity activity) {
        // Switching from A to B: B starts (count 1 to 2) before A stops (2 to 1), so the count
        // never hits 0 and no background/foreground pair fires.
        if (activityCount <= 0) {
            activityCount = 0;
            if (!foregroundHandled) {
                dispatchForeground(activity);
                foregroundHandled = true;
            }
        }
        activityCount++;
    }

    private void dispatchForeground(Activity activity) {
        // On Android Q and later, init is not run inside onStart; it is posted to the decor view,
        // or run when the main looper goes idle if there is no window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                if (activity != null && activity.getWindow() != null
                        && activity.getWindow().getDecorView() != null) {
                    activity.getWindow().getDecorView().post(new Runnable() {
                        @Override
                        public void run() {
                            runDeferredInit();
                        }
                    });
                } else {
                    Looper.getMainLooper().getQueue()
                            .addIdleHandler(new MessageQueue.IdleHandler() {
                        @Override
                        public boolean queueIdle() {
                            runDeferredInit();
                            // Returning false removes the idle handler, so the init runs once.
                            return false;
                        }
                    });
                }
            } catch (Throwable t) {
                Logger.e(t.toString());
            }
        } else {
            runDeferredInit();
        }

        // listeners
        for (ForegroundListener listener : foregroundListeners) {
            listener.onForeground();
        }
    }

    private void onAppBackground(Activity activity) {
        activityCount--;
        // Example: count 1 and one stop gives 0, so background fires once and foregroundHandled
        // resets for the next start.
        if (activityCount <= 0) {
            activityCount = 0;
            if (foregroundHandled) {
                dispatchBackground(activity);
                foregroundHandled = false;
            }
        }
    }

    private void dispatchBackground(Activity activity) {
        for (ForegroundListener listener : foregroundListeners) {
            listener.onBackground();
        }
    }

    public void registerResumeListener(Application app) {
        if (registered) {
            return;
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            ConcurrentHashMap<String, ViewTreeObserver.OnWindowFocusChangeListener> windowFocusListeners =
                    new ConcurrentHashMap<>();

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                try {
                    createdActivities.remove(activity);
                    createdActivities.add(activity);
                } catch (Throwable t) {
                    // ignore
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityResumed(Activity activity) {
                // This path does no counting, so every resume triggers dispatchForeground while
                // auto-check is enabled.
                if (LuckyCatConfigManager.getInstance().isAutoCheckForeground()) {
                    dispatchForeground(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

            @Override
            public void onActivityDestroyed(Activity activity) {
                try {
                    createdActivities.remove(activity);
                } catch (Throwable t) {
                    // ignore
                }
            }
        });
    }

    // ---- Deferred init execution ----

    public void runDeferredInit() {
        // Before the SDK is initialized, checkStart waits for the init callback's onSuccess;
        // afterwards it runs at once.
        if (!LuckyCatManager.getInstance().isInitialized()) {
            LuckyCatManager.getInstance().setInitCallback(new ISdkInitCallback() {
                @Override
                public void onSuccess() {
                    SdkBootstrap.getInstance().checkStart();
                }
            });
        } else {
            SdkBootstrap.getInstance().checkStart();
        }
    }

    // ---- Activity access ----

    public Activity currentCreatedActivity() {
        // Returns null when no activity has been created or all have been destroyed.
        return createdActivities == null || createdActivities.isEmpty()
                ? null : createdActivities.getLast();
    }

    /**
     * Returns null when no activity is resumed, for example while the app is in the background.
     */
    public Activity currentResumedActivity() {
        return resumedActivities == null || resumedActivities.isEmpty()
                ? null : resumedActivities.getLast();
    }

    // ---- Singleton ----

    private static class ActivityTrackerHolder {
        private static final ActivityTracker instance = new ActivityTracker();
    }

    public interface ResumeTask {
        void run();
    }

    /**
     * onForeground and onBackground alternate, because foregroundHandled blocks a repeat of
     * either.
     */
    public interface ForegroundListener {
        void onForeground();
        void onBackground();
    }
}
