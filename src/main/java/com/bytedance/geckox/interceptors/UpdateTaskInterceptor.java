package com.bytedance.geckox.interceptors;

import android.net.Uri;
import android.util.Pair;

import com.bytedance.geckox.GeckoClient;
import com.bytedance.geckox.GeckoConfig;
import com.bytedance.geckox.lock.UpdateLock;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;

import java.io.File;
import java.util.List;

/** One channel's update: taken under the channel's update lock; hands on the package's download address. */
public class UpdateTaskInterceptor extends Interceptor<UpdatePackage> {
    private final GeckoConfig config;

    public UpdateTaskInterceptor(GeckoConfig config) {
        this.config = config;
    }

    @Override
    protected Object intercept(Chain<?> chain, UpdatePackage pkg) throws Throwable {
        File channelDir = GeckoClient.channelDir(config.getResRootDir(), pkg.getAccessKey(), pkg.getChannel());
        channelDir.mkdirs();
        UpdateLock lock = UpdateLock.lock(new File(channelDir, UpdateLock.LOCK_FILE_NAME).getAbsolutePath());
        if (lock == null) {
            throw new IllegalStateException("channel " + pkg.getChannel() + " is being updated");
        }
        try {
            UpdatePackage.Package full = pkg.getFullPackage();
            List<String> urls = full == null ? null : full.getUrlList();
            if (urls == null || urls.isEmpty()) {
                throw new IllegalArgumentException("no package url for " + pkg.getChannel());
            }
            return chain.proceed(new Pair<>(Uri.parse(urls.get(0)), pkg));
        } finally {
            lock.unlock();
        }
    }
}
