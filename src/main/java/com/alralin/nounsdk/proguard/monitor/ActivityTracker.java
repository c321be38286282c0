/*
 * Keeps a static, ordered list of live activities and forwards every Android activity lifecycle
 * event to registered LifecycleCallbacks, and also reports when the app as a whole moves to
 * foreground or background. init must run first. It seeds the list by reflection from the
 * framework's ActivityThread, then registers one application-level callback. That callback fans
 * each event out to a snapshot of the registered callbacks and updates the list on resume, pause
 * and destroy. Foreground tracking is itself a LifecycleCallbacks that counts
 * started-minus-stopped activities and notifies ForegroundListeners on the 0→1 and 1→0
 * transitions.
 */
package com.alralin.nounsdk.proguard.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ActivityTracker {

    /**
     * Set inside synchronized init before anything is registered, so a second init call does
     * nothing.
     */
    private static volatile boolean initialized = false;
    /**
     * Number of activities started but not yet stopped. A change from 0 to 1 fires onForeground
     * and a change from 1 to 0 fires onBackground.
     */
    private static int foregroundCount;
    /**
     * Only changed under the class lock; dispatch iterates over an array copy rather than this
     * list.
     */
    private static List<LifecycleCallbacks> lifecycleCallbacks = new ArrayList<>();
    /**
     * Null until init runs. The last element is treated as the top activity, because activities
     * are appended on resume.
     */
    private static List<Activity> activities;
    private static List<ForegroundListener> foregroundListeners = new ArrayList<>();

    public interface StartActivityCallback {
        void onSuccess();

        void onError(Throwable e);
    }

    public interface ForegroundListener {
        void onForeground(Activity activity);

        void onBackground();
    }

    /**
     * Only the first call has any effect. getApplicationContext must return an Application,
     * because it is cast before the callbacks are registered.
     */
    public static synchronized void init(Context context) {
        if (!initialized) {
            initialized = true;
            // Seeding before registration means activities created before init are already known
            // when getTopActivity is first called.
            activities = collectActivitiesFromThread();
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Dispatch works on a copied array, so a callback may add or remove callbacks
                    // while events are delivered without changing this loop.
                    LifecycleCallbacks[] callbacks = getLifecycleCallbacksArray();
                    if (callbacks != null && callbacks.length > 0) {
                        for (LifecycleCallbacks callback : callbacks) {
                            if (callback != null) {
                                callback.onActivityCreated(activity, savedInstanceState);
                            }
                        }
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    LifecycleCallbacks[] callbacks = getLifecycleCallbacksArray();
                    if (callbacks != null && callbacks.length > 0) {
                        for (LifecycleCallbacks callback : callbacks) {
                            if (callback != null) {
                                callback.onActivityStarted(activity);
                            }
                        }
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    LifecycleCallbacks[] callbacks = getLifecycleCallbacksArray();
                    if (callbacks != null && callbacks.length > 0) {
                        for (LifecycleCallbacks callback : callbacks) {
                            if (callback != null) {
                                callback.onActivityResumed(activity);
                            }
                        }
                    }
                    // Appends only when the activity is not already on top. For example, A paused
                    // and resumed again without finishing keeps a single entry.
                    if (activities.size() > 0) {
                        if (getTopActivity() != activity) {
                            activities.add(activity);
                        }
                    } else {
                        activities.add(activity);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    LifecycleCallbacks[] callbacks = getLifecycleCallbacksArray();
                    if (callbacks != null && callbacks.length > 0) {
                        for (LifecycleCallbacks callback : callbacks) {
                            if (callback != null) {
                                callback.onActivityPaused(activity);
                            }
                        }
                    }
                    // A finishing activity is dropped at pause, before the activity underneath
                    // resumes. If B finishes over A, B leaves the list, A becomes the top, and A's
                    // resume adds nothing.
                    if (activity.isFinishing()) {
                        activities.remove(activity);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    LifecycleCallbacks[] callbacks = getLifecycleCallbacksArray();
                    if (callbacks != null && callbacks.length > 0) {
                        for (LifecycleCallbacks callback : callbacks) {
                            if (callback != null) {
                                callback.onActivityStopped(activity);
                            }
                        }
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    LifecycleCallbacks[] callbacks = getLifecycleCallbacksArray();
                    if (callbacks != null && callbacks.length > 0) {
                        for (LifecycleCallbacks callback : callbacks) {
                            if (callback != null) {
                                callback.onActivitySaveInstanceState(activity, outState);
                            }
                        }
                    }
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Removes an activity that was not finishing when it paused. The removal
                    // happens before the callbacks run, so they already see the list without it.
                    if (activities.contains(activity)) {
                        activities.remove(activity);
                    }
                    LifecycleCallbacks[] callbacks = getLifecycleCallbacksArray();
                    if (callbacks != null && callbacks.length > 0) {
                        for (LifecycleCallbacks callback : callbacks) {
                            if (callback != null) {
                                callback.onActivityDestroyed(activity);
                            }
                        }
                    }
                }
            });

            // Runs after the list is seeded, because the starting count depends on getTopActivity.
            initForegroundTracking();
        }
    }

    /**
     * Returns null before init and when no activity is tracked.
     */
    public static Activity getTopActivity() {
        if (activities != null && activities.size() > 0) {
            return activities.get(activities.size() - 1);
        }

        return null;
    }

    /**
     * Reads the framework's private map of activity records and pulls the activity field out of
     * each one. Any reflective failure stops the loop and returns whatever was collected so far,
     * possibly an empty list.
     */
    private static List<Activity> collectActivitiesFromThread() {
        List<Activity> activityList = new LinkedList<>();
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            Object activityThread = currentActivityThreadMethod.invoke(null);
            Field mActivitiesField = activityThreadClass.getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);

            Map<Object, Object> activities = (Map<Object, Object>) mActivitiesField.get(activityThread);
            for (Map.Entry entry : activities.entrySet()) {
                Object activityRecord = entry.getValue();
                Field activityField = activityRecord.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(activityRecord);
                activityList.add(activity);
            }
        } catch (Throwable e) {

        }

        return activityList;
    }

    /**
     * Null is accepted here and skipped during dispatch. Adding the same callback twice makes it
     * run twice per event.
     */
    public static synchronized void addLifecycleCallback(LifecycleCallbacks callbacks) {
        lifecycleCallbacks.add(callbacks);
    }

    public static synchronized void removeLifecycleCallback(LifecycleCallbacks callbacks) {
        lifecycleCallbacks.remove(callbacks);
    }

    /**
     * Returns null rather than an empty array when nothing is registered; every caller checks for
     * both.
     */
    private static synchronized ActivityTracker.LifecycleCallbacks[] getLifecycleCallbacksArray() {
        if (lifecycleCallbacks != null && lifecycleCallbacks.size() > 0) {
            ActivityTracker.LifecycleCallbacks[] arr = new ActivityTracker.LifecycleCallbacks[lifecycleCallbacks.size()];
            return lifecycleCallbacks.toArray(arr);
        }

        return null;
    }

    /**
     * Starts the count at 1 only when an activity is known and the process reports itself in the
     * foreground. If init runs while one activity is started, the count is 1, so that activity's
     * later stop brings it to 0 and fires onBackground.
     */
    private static void initForegroundTracking() {
        if (getTopActivity() == null) {
            foregroundCount = 0;
        } else {
            if (ForegroundChecker.isAppInForeground()) {
                foregroundCount = 1;
            } else {
                foregroundCount = 0;
            }
        }

        // Registered like any other callback, so it runs after callbacks that were added before
        // init.
        addLifecycleCallback(new ActivityTracker.LifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                super.onActivityStarted(activity);
                foregroundCount++;
                if (foregroundCount == 1) {
                    ActivityTracker.ForegroundListener[] listeners = getForegroundListenersArray();
                    if (listeners != null && listeners.length > 0) {
                        for (ActivityTracker.ForegroundListener call : listeners) {
                            if (call != null) {
                                call.onForeground(activity);
                            }
                        }
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                super.onActivityStopped(activity);
                foregroundCount--;
                if (foregroundCount == 0) {
                    ActivityTracker.ForegroundListener[] listeners = getForegroundListenersArray();
                    if (listeners != null && listeners.length > 0) {
                        for (ActivityTracker.ForegroundListener call : listeners) {
                            if (call != null) {
                                call.onBackground();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same snapshot pattern as getLifecycleCallbacksArray, so listeners can register during a
     * notification.
     */
    private static synchronized ActivityTracker.ForegroundListener[] getForegroundListenersArray() {
        if (foregroundListeners != null && foregroundListeners.size() > 0) {
            ActivityTracker.ForegroundListener[] arr = new ActivityTracker.ForegroundListener[foregroundListeners.size()];
            return foregroundListeners.toArray(arr);
        }

        return null;
    }

    /**
     * Null listeners are ignored. No method removes a listener once added.
     */
    public static synchronized void addForegroundListener(ActivityTracker.ForegroundListener listener) {
        if (listener != null) {
            foregroundListeners.add(listener);
        }
    }

    /**
     * Returns false when context or intent is null, or when launching throws. The callback is
     * optional and hears about both success and failure.
     */
    public static boolean startActivity(Context context, Intent intent, ActivityTracker.StartActivityCallback callback) {
        if (context == null || intent == null) {
            return false;
        }

        try {
            Activity activity = getActivityFromContext(context);
            // A context with no Activity in its wrapper chain cannot start an activity in an
            // existing task, so NEW_TASK is added to the caller's own intent object.
            if (activity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            if (callback != null) {
                callback.onSuccess();
            }

            return true;
        } catch (Throwable e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
        return false;
    }

    /**
     * Walks getBaseContext down the wrapper chain. Activity is itself a ContextWrapper, so it is
     * found inside the loop. The result is null once the chain reaches a context that is not a
     * wrapper.
     */
    public static Activity getActivityFromContext(Context context) {
        Context ctx = context;
        while (ctx instanceof ContextWrapper) {
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }

        return null;
    }

    /**
     * A no-op adapter, so a subclass only overrides the events it needs.
     */
    public static abstract class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
