package com.bytedance.bytewebview.nativerender;

import android.content.Context;
import android.util.Log;

import com.bytedance.bytewebview.nativerender.component.factory.NativeComponentFactory;
import com.bytedance.bytewebview.nativerender.component.factory.VideoControllerFactory;
import com.bytedance.bytewebview.nativerender.component.image.ImageComponentInterface;

public class NativeRenderManger {
    // Assertions are disabled, so the assertion checks below never fire.
    private static final boolean assertionsOff = true;
    public Context appContext;
    public ImageLoader imageLoader;
    public NativeComponentFactory nativeComponentFactory;
    public VideoControllerFactory videoControllerFactory;
    public ImageComponentInterface imageComponentInterface;
    public volatile boolean inited = false;

    public NativeRenderManger() {
    }

    public static NativeRenderManger getInstance() {
        return NativeRenderManger.InstanceHolder.getInstance();
    }

    private void assertNotInited() {
        if (!assertionsOff && this.inited) {
            throw new AssertionError("already call init");
        }
    }

    public void checkInited() {
        if (!assertionsOff && !this.inited) {
            throw new AssertionError("please call init");
        }
    }

    public void init(Context context, NativeRenderConfig nativeRenderConfig) {
        this.assertNotInited();
        this.appContext = context.getApplicationContext();
        this.imageLoader = nativeRenderConfig.getImageLoader();
        this.nativeComponentFactory = nativeRenderConfig.getNativeComponentFactory();
        this.videoControllerFactory = nativeRenderConfig.getVideoControllerFactory();
        this.imageComponentInterface = nativeRenderConfig.getImageComponentInterface();
        WebXLogger.LogSink logSink = nativeRenderConfig.getILogger();
        WebXLogger.setLogSink(logSink != null ? logSink : new WebXLogger.LogSink() {
            @Override
            public void debug(String tag, String message) {
                Log.d(tag, message);
            }

            @Override
            public void info(String tag, String message) {
                Log.i(tag, message);
            }

            @Override
            public void warn(String tag, String message) {
                Log.w(tag, message);
            }

            @Override
            public void error(String tag, String message) {
                Log.e(tag, message);
            }

            @Override
            public void errorWithThrowable(String tag, String message, Throwable throwable) {
                Log.e(tag, message, throwable);
            }
        });
        WebXLogger.setLogLevel(nativeRenderConfig.getLogLevel());
        this.inited = true;
    }

    public Context getApplication() {
        this.checkInited();
        return this.appContext;
    }

    public ImageLoader getImageLoader() {
        this.checkInited();
        return this.imageLoader;
    }

    public NativeComponentFactory getNativeComponentFactory() {
        this.checkInited();
        return this.nativeComponentFactory;
    }

    public VideoControllerFactory getVideoControllerFactory() {
        return this.videoControllerFactory;
    }

    public ImageComponentInterface getImageComponentInterface() {
        return this.imageComponentInterface;
    }

    public static class InstanceHolder {
        public static NativeRenderManger instance = new NativeRenderManger();

        public static NativeRenderManger getInstance() {
            return instance;
        }
    }
}
