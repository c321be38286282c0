package com.bytedance.geckox;

import android.content.Context;

import com.bytedance.geckox.model.Common;
import com.bytedance.geckox.net.DefaultNetWork;
import com.bytedance.geckox.net.INetWork;
import com.bytedance.geckox.net.NetConstants;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class GeckoConfig {
    private final Context context;
    private final List<String> accessKeys;
    private final String host;
    private final File resRootDir;
    private final INetWork netWork;
    private final Common common;
    private final Executor executor;

    private GeckoConfig(Builder b) {
        context = b.context.getApplicationContext() != null ? b.context.getApplicationContext() : b.context;
        accessKeys = b.accessKeys;
        host = b.host;
        resRootDir = b.resRootDir != null ? b.resRootDir : new File(context.getFilesDir(), "gecko_offline_res_x");
        netWork = b.netWork != null ? b.netWork : new DefaultNetWork();
        common = new Common(b.appId, b.appVersion, b.deviceId, b.appName);
        executor = b.executor != null ? b.executor : Executors.newSingleThreadExecutor();
    }

    public Context getContext() {
        return context;
    }

    public List<String> getAccessKeys() {
        return accessKeys;
    }

    public String getHost() {
        return host;
    }

    public File getResRootDir() {
        return resRootDir;
    }

    public INetWork getNetWork() {
        return netWork;
    }

    public Common getCommon() {
        return common;
    }

    public Executor getExecutor() {
        return executor;
    }

    public static class Builder {
        private final Context context;
        private List<String> accessKeys = Collections.emptyList();
        private String host = NetConstants.PROTOCOL + NetConstants.HOST;
        private File resRootDir;
        private INetWork netWork;
        private long appId;
        private String appVersion;
        private String deviceId;
        private String appName;
        private Executor executor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder accessKey(String... keys) {
            accessKeys = Arrays.asList(keys);
            return this;
        }

        /** The check and download server, e.g. {@code https://host}. */
        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Builder resRootDir(File dir) {
            resRootDir = dir;
            return this;
        }

        public Builder netWork(INetWork netWork) {
            this.netWork = netWork;
            return this;
        }

        public Builder appId(long appId) {
            this.appId = appId;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder executor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public GeckoConfig build() {
            return new GeckoConfig(this);
        }
    }
}
