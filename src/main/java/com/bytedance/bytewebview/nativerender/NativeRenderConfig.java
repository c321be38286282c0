package com.bytedance.bytewebview.nativerender;

import com.bytedance.bytewebview.nativerender.component.factory.NativeComponentFactory;
import com.bytedance.bytewebview.nativerender.component.factory.VideoControllerFactory;
import com.bytedance.bytewebview.nativerender.component.image.ImageComponentInterface;

public class NativeRenderConfig {
    public final ImageLoader imageLoader;
    public final VideoControllerFactory videoControllerFactory;
    public final NativeComponentFactory nativeComponentFactory;
    public final ImageComponentInterface imageComponentInterface;
    public final WebXLogger.LogSink logger;
    public final int logLevel;

    public NativeRenderConfig(Builder builder) {
        this.imageLoader = builder.imageLoader;
        this.videoControllerFactory = builder.videoControllerFactory;
        this.nativeComponentFactory = builder.nativeComponentFactory;
        this.imageComponentInterface = builder.imageComponentInterface;
        this.logger = builder.logger;
        this.logLevel = builder.logLevel;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public VideoControllerFactory getVideoControllerFactory() {
        return videoControllerFactory;
    }

    public NativeComponentFactory getNativeComponentFactory() {
        return nativeComponentFactory;
    }

    public ImageComponentInterface getImageComponentInterface() {
        return imageComponentInterface;
    }

    public WebXLogger.LogSink getILogger() {
        return logger;
    }

    public static class Builder {
        public ImageLoader imageLoader;
        public VideoControllerFactory videoControllerFactory;
        public NativeComponentFactory nativeComponentFactory;
        public ImageComponentInterface imageComponentInterface;
        public WebXLogger.LogSink logger;
        public int logLevel = 1;

        public Builder imageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder videoControllerFactory(VideoControllerFactory videoControllerFactory) {
            this.videoControllerFactory = videoControllerFactory;
            return this;
        }

        public Builder componentFactory(NativeComponentFactory nativeComponentFactory) {
            this.nativeComponentFactory = nativeComponentFactory;
            return this;
        }

        public Builder imageComponentInterface(ImageComponentInterface imageComponentInterface) {
            this.imageComponentInterface = imageComponentInterface;
            return this;
        }

        public Builder logger(WebXLogger.LogSink logger) {
            this.logger = logger;
            return this;
        }

        public Builder loggerLevel(int level) {
            this.logLevel = level;
            return this;
        }

        public NativeRenderConfig build() {
            return new NativeRenderConfig(this);
        }
    }
}
