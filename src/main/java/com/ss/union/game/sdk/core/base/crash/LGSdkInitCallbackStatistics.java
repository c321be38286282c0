/*
 * Wraps an init callback supplied by the app so that, while the crash router reports crash
 * statistics as enabled, anything the app's callback throws is caught and sent as an event instead
 * of propagating. wrapper and createWrapper are the generic hooks from CallbackStatistics. Both
 * cast the target to LGSdkInitCallback and build the same wrapper, but only the path through
 * wrapInitCallback returns null for a null callback. The flag is read on every callback, not when
 * the wrapper is made.
 */
package com.ss.union.game.sdk.core.base.crash;

import com.ss.union.game.sdk.core.base.router.service.ServiceRouterManager;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

public class LGSdkInitCallbackStatistics extends CallbackStatistics {
    @Override
    protected Object createWrapper(Object target) {
        LGSdkInitCallback callback = (LGSdkInitCallback) target;
        return newInitCallbackWrapper(callback);
    }

    @Override
    public Object wrapper(Object target) {
        LGSdkInitCallback callback = (LGSdkInitCallback) target;
        return wrapInitCallback(callback);
    }

    /**
     * Returning null for null lets callers pass the result straight on; each non-null callback
     * gets a new wrapper on every call.
     */
    public LGSdkInitCallback wrapInitCallback(LGSdkInitCallback callback) {
        if (callback == null) {
            return null;
        }
        return newInitCallbackWrapper(callback);
    }

    /**
     * Protected so that a subclass can return a different wrapper type.
     */
    protected LGSdkInitCallback newInitCallbackWrapper(LGSdkInitCallback callback) {
        return new CrashSafeInitCallback(callback);
    }

    private static class CrashSafeInitCallback implements LGSdkInitCallback {

        private LGSdkInitCallback delegate;

        private CrashSafeInitCallback(LGSdkInitCallback callback) {
            delegate = callback;
        }

        @Override
        public void onInitSuccess(String appChannel, String appId, String openAppId, String token) {
            // Checked on each invocation, so switching crash statistics on or off also affects
            // wrappers already handed out. When it is off, an exception from the delegate reaches
            // the SDK caller unchanged.
            if (ServiceRouterManager.getCrashRouter().enableCrashStatistics()) {
                try {
                    delegate.onInitSuccess(appChannel, appId, openAppId, token);
                } catch (Throwable e) {
                    // The throwable is reported under a tag naming the callback and method and is
                    // then swallowed, so the caller sees a normal return.
                    CallbackStatisticsManager.sendEvent(e, "LGSdkInitCallback#onInitSuccess", CallbackStatisticsManager.Module.INIT,"");
                }
            } else {
                delegate.onInitSuccess(appChannel, appId, openAppId, token);
            }
        }

        @Override
        public void onInitFailed(int code, String message) {
            if (ServiceRouterManager.getCrashRouter().enableCrashStatistics()) {
                try {
                    delegate.onInitFailed(code, message);
                } catch (Throwable e) {
                    CallbackStatisticsManager.sendEvent(e, "LGSdkInitCallback#onInitFailed", CallbackStatisticsManager.Module.INIT,"");
                }
            } else {
                delegate.onInitFailed(code, message);
            }
        }
    }
}
