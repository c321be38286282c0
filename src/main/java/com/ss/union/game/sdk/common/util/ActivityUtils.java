package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps track of the app's activities: the top one, and whether the app is in the foreground.
 */
public class ActivityUtils {

    private static final List<WeakReference<Activity>> activities = new ArrayList<>();
    private static final List<ForegroundListener> foregroundListeners = new ArrayList<>();
    private static final List<TopActivityAction> pendingActions = new ArrayList<>();
    private static Application application;
    private static int startedCount;

    public interface TopActivityAction {
        void run(Activity activity);
    }

    public interface ForegroundListener {
        void onForeground(Activity activity);

        void onBackground();
    }

    public static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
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

    public static synchronized void init(Context context) {
        if (application != null || context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        if (!(app instanceof Application)) {
            return;
        }
        application = (Application) app;
        Activity current = findResumedActivity();
        if (current != null) {
            activities.add(new WeakReference<>(current));
            startedCount = 1;
        }
        application.registerActivityLifecycleCallbacks(new LifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                moveToTop(activity);
                runPendingActions(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                boolean toForeground;
                synchronized (ActivityUtils.class) {
                    toForeground = startedCount == 0;
                    startedCount++;
                }
                if (toForeground) {
                    for (ForegroundListener listener : copyForegroundListeners()) {
                        listener.onForeground(activity);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                moveToTop(activity);
                runPendingActions(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                boolean toBackground;
                synchronized (ActivityUtils.class) {
                    startedCount = Math.max(0, startedCount - 1);
                    toBackground = startedCount == 0;
                }
                if (toBackground) {
                    for (ForegroundListener listener : copyForegroundListeners()) {
                        listener.onBackground();
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                remove(activity);
            }
        });
    }

    public static synchronized Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public static boolean isLandscape(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void runOnTopActivity(final TopActivityAction action) {
        if (action == null) {
            return;
        }
        final Activity top = getTopActivity();
        if (top != null) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    action.run(top);
                }
            });
        } else {
            synchronized (ActivityUtils.class) {
                pendingActions.add(action);
            }
        }
    }

    public static void exitApp() {
        List<Activity> toFinish = new ArrayList<>();
        synchronized (ActivityUtils.class) {
            for (WeakReference<Activity> ref : activities) {
                Activity activity = ref.get();
                if (activity != null) {
                    toFinish.add(activity);
                }
            }
            activities.clear();
        }
        for (int i = toFinish.size() - 1; i >= 0; i--) {
            toFinish.get(i).finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void registerActivityLifecycleCallbacks(LifecycleCallbacks callbacks) {
        if (application != null && callbacks != null) {
            application.registerActivityLifecycleCallbacks(callbacks);
        }
    }

    public static void unregisterActivityLifecycleCallbacks(LifecycleCallbacks callbacks) {
        if (application != null && callbacks != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }
    }

    public static synchronized void registerForegroundListener(ForegroundListener listener) {
        if (listener != null) {
            foregroundListeners.add(listener);
        }
    }

    private static synchronized List<ForegroundListener> copyForegroundListeners() {
        return new ArrayList<>(foregroundListeners);
    }

    private static synchronized void moveToTop(Activity activity) {
        removeLocked(activity);
        activities.add(new WeakReference<>(activity));
    }

    private static synchronized void remove(Activity activity) {
        removeLocked(activity);
    }

    private static void removeLocked(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a == null || a == activity) {
                activities.remove(i);
            }
        }
    }

    private static void runPendingActions(Activity activity) {
        List<TopActivityAction> actions;
        synchronized (ActivityUtils.class) {
            if (pendingActions.isEmpty()) {
                return;
            }
            actions = new ArrayList<>(pendingActions);
            pendingActions.clear();
        }
        for (TopActivityAction action : actions) {
            action.run(activity);
        }
    }

    /**
     * The activity that is resumed when init is called late, read from the ActivityThread.
     */
    @SuppressWarnings("unchecked")
    private static Activity findResumedActivity() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<Object, Object> records = (Map<Object, Object>) activitiesField.get(thread);
            if (records == null) {
                return null;
            }
            for (Object record : records.values()) {
                Class<?> recordClass = record.getClass();
                Field pausedField = recordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(record)) {
                    Field activityField = recordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(record);
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }
}
