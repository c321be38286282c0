package com.bytedance.falconx;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class WebOfflineConfig {
    private final Context context;
    private final String accessKey;
    private final File resRootDir;
    private final List<Pattern> cachePrefix;

    private WebOfflineConfig(Builder b) {
        context = b.context;
        accessKey = b.accessKey;
        resRootDir = b.resRootDir;
        cachePrefix = b.cachePrefix;
    }

    public Context getContext() {
        return context;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public File getResRootDir() {
        return resRootDir;
    }

    public List<Pattern> getCachePrefix() {
        return cachePrefix;
    }

    public static class Builder {
        private final Context context;
        private String accessKey;
        private File resRootDir;
        private final List<Pattern> cachePrefix = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder accessKey(String accessKey) {
            this.accessKey = accessKey;
            return this;
        }

        /** The Gecko root the packages are unzipped under. */
        public Builder resRootDir(File dir) {
            resRootDir = dir;
            return this;
        }

        /** URL prefixes served offline: what follows a prefix is {@code <channel>/<path in the channel>}. */
        public Builder cachePrefix(List<Pattern> prefixes) {
            cachePrefix.addAll(prefixes);
            return this;
        }

        public WebOfflineConfig build() {
            return new WebOfflineConfig(this);
        }
    }
}
