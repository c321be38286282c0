/*
 * Acts as the single process-wide entry point that starts the SDK once and passes the result to
 * every waiting listener. init saves the config, turns on debug logging, fills ApiContext and uses
 * an atomic flag so only one start runs at a time; callers who arrive during that start only queue
 * their listener. The start asks NounSdkInitHelper to prepare a concrete INounSdk and then calls
 * init on it. Every outcome ends in onNounSdkInitResult, which stores success, clears the
 * in-progress flag, and notifies then drops the queued listeners. nounService hands out the
 * delegate's service only after a successful start.
 */
package com.alralin.nounsdk.api.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bytedance.sdk.dp.utils.AssertHelper;
import com.nativekv.NativeKV;
import com.alralin.nounsdk.api.INounService;
import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.api.NounSdkConfig;
import com.alralin.nounsdk.api.utils.ApiContext;
import com.alralin.nounsdk.api.utils.NounLogger;
import com.alralin.nounsdk.utils.NounPropertiesUtils;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class NounSdkInstance implements INounSdk {
    /**
     * Both flags are static and shared by the single instance. sIsInitializing stays true from the
     * winning compareAndSet in init until onNounSdkInitResult or the already-started early return
     * clears it.
     */
    private static final AtomicBoolean sIsInitializing = new AtomicBoolean(false);
    private static final AtomicBoolean sInited = new AtomicBoolean(false);
    /**
     * Copy-on-write, so the loop in onNounSdkInitResult iterates a snapshot and a concurrent add
     * cannot break it.
     */
    private final CopyOnWriteArrayList<NounSDK.InitListener> mInitListeners = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    public static final String TAG = "NounSdkInstance";
    /**
     * Holds the EmptyNounSdk placeholder until a prepare callback replaces it. It is volatile so
     * that write is visible to readers on other threads.
     */
    public volatile INounSdk mNounSdkImpl = EmptyNounSdk.INSTANCE;
    private Context mContext;
    private NounSdkConfig mConfig;

    private NounSdkInstance() {
    }

    @Override
    public void init(NounSdkConfig config, NounSDK.InitListener listener) {
        AssertHelper.throwNull(config, "context can not be null");
        mContext = config.getContext();
        mConfig = config;
        NounLogger.DEBUG = NounPropertiesUtils.inst(config.getContext()).isLocalTest();
        ApiContext.INSTANCE.setContext(mContext);
        ApiContext.INSTANCE.setAppid(config.getAppId());

        NounLogger.d(TAG, "start:");
        // The listener is queued before the in-progress check, so a caller that arrives while a
        // start is running still hears that start's result.
        if (listener != null) {
            mInitListeners.add(listener);
        }
        if (!NounSdkInstance.sIsInitializing.compareAndSet(false, true)) {
            NounLogger.d(TAG, "NounSdk is starting, wait for the result of starting");
            return;
        }

        // The listener was just queued. It is removed before the direct callback so that a later
        // result cannot notify it a second time.
        if (isInitSuccess()) {
            if (listener != null) {
                mInitListeners.remove(listener);
                listener.onInitComplete(true, 0, "sdk初始化成功");
            }
            NounLogger.d(TAG, "NounSdk has been started");
            NounSdkInstance.sIsInitializing.set(false);
            return;
        }
        // Marks the start of the duration that onNounSdkInitResult reports.
        NounSdkInitHelper.sStartTime = SystemClock.elapsedRealtime();
        initComponent();

        NounSdkInitHelper.getInstance().prepare(mContext, new NounSdkInitHelper.NounSdkPrepareListener() {
            @Override
            public void onPrepared(INounSdk nounSdkImpl) {
                // A null or placeholder implementation means loading failed, so code 600 is
                // reported and no delegate init runs.
                if (nounSdkImpl == null || nounSdkImpl instanceof EmptyNounSdk) {
                    NounLogger.d(TAG, "NounSdk impl is empty ");
                    onNounSdkInitResult(false, 600, "类加载失败");
                    return;
                }
                NounLogger.d(TAG, "onprepared");
                mNounSdkImpl = nounSdkImpl;
                mNounSdkImpl.init(mConfig, new NounSDK.InitListener() {
                    @Override
                    public void onInitComplete(boolean success, int code, String msg) {
                        onNounSdkInitResult(success, code, msg);
                    }
                });
            }
        });
    }

    /**
     * Prepares again through rePrepare, reuses the config saved by the earlier init, and sends the
     * outcome into the same onNounSdkInitResult path.
     */
    public void reInitFallback() {
        NounLogger.d(TAG, "reStart: ");
        NounSdkInitHelper.getInstance().rePrepare(new NounSdkInitHelper.NounSdkPrepareListener() {
            @Override
            public void onPrepared(INounSdk nounSdkImpl) {
                mNounSdkImpl = nounSdkImpl;
                if (mNounSdkImpl instanceof EmptyNounSdk) {
                    NounLogger.d(TAG, "NounSdk impl is empty ");
                    onNounSdkInitResult(false, 600, "类加载失败");
                    return;
                }
                mNounSdkImpl.init(mConfig, new NounSDK.InitListener() {
                    @Override
                    public void onInitComplete(boolean success, int code, String msg) {
                        onNounSdkInitResult(success, code, msg);
                    }
                });
            }
        });
    }

    private void initComponent() {
        NativeKV.initialize(mContext);
    }

    /**
     * The outcome is stored before listeners run, so a listener that calls isInitSuccess sees it.
     * A failure leaves sInited false, so a later init can start again.
     */
    public void onNounSdkInitResult(boolean success, final int code, String msg) {
        sInited.set(success);
        sIsInitializing.set(false);
        NounLogger.i(TAG, "start result = " + success + ", msg = " + msg);
        for (NounSDK.InitListener listener : mInitListeners) {
            if (listener != null) {
                listener.onInitComplete(success, code, msg);
            }
        }
        // The report carries the version string, the code, the message, and the milliseconds
        // elapsed since sStartTime.
        NounSdkApiReporter.getInstance().logEventSdkInit("1.0.2.7",
                code, msg,SystemClock.elapsedRealtime() - NounSdkInitHelper.sStartTime);
        // After clearing, each listener notified by this result is dropped and never called again.
        mInitListeners.clear();
    }

    @Override
    public boolean isInitSuccess() {
        return sInited.get();
    }

    public NounSdkConfig getConfig() {
        return mConfig;
    }

    @Override
    public INounService nounService() {
        return isInitSuccess() ? mNounSdkImpl.nounService() : null;
    }

    public static NounSdkInstance getInstance() {
        return InnerHolder.instance;
    }

    /**
     * Null is ignored. After a successful start the listener is called at once; otherwise it waits
     * in the queue for onNounSdkInitResult.
     */
    @Override
    public void registerInitListener(NounSDK.InitListener listener) {
        if (listener == null) {
            return;
        }
        if (isInitSuccess()) {
            listener.onInitComplete(true, 0, "sdk已经初始化成功");
        } else {
            mInitListeners.add(listener);
        }
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    private static class InnerHolder {
        private static final NounSdkInstance instance = new NounSdkInstance();
    }
}
