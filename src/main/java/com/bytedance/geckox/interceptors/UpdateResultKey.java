package com.bytedance.geckox.interceptors;

import android.util.Pair;

import com.bytedance.geckox.GeckoClient;
import com.bytedance.geckox.GeckoConfig;
import com.bytedance.geckox.lock.FileDeleteTask;
import com.bytedance.geckox.lock.SelectChannelVersionLock;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;

import java.io.File;

/** Activates the new version of a channel (older versions are deleted); its output is (package, version). */
public class UpdateResultKey extends Interceptor<UpdatePackage> {
    private final GeckoConfig config;

    public UpdateResultKey(GeckoConfig config) {
        this.config = config;
    }

    @Override
    protected Object intercept(Chain<?> chain, UpdatePackage pkg) throws Throwable {
        File channelDir = GeckoClient.channelDir(config.getResRootDir(), pkg.getAccessKey(), pkg.getChannel());
        SelectChannelVersionLock lock = SelectChannelVersionLock.lock(
                new File(channelDir, SelectChannelVersionLock.LOCK_FILE_NAME).getAbsolutePath());
        try {
            if (!new File(channelDir, String.valueOf(pkg.getVersion())).isDirectory()) {
                throw new IllegalStateException("version " + pkg.getVersion() + " is not unzipped");
            }
            File[] dirs = channelDir.listFiles();
            for (int i = 0; dirs != null && i < dirs.length; i++) {
                long v = GeckoClient.versionOf(dirs[i]);
                if (v >= 0 && v < pkg.getVersion()) {
                    config.getExecutor().execute(new FileDeleteTask(dirs[i]));
                }
            }
        } finally {
            lock.unLock();
        }
        return new Pair<>(pkg, pkg.getVersion());
    }
}
