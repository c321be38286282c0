package com.bytedance.geckox.interceptors.zip.full;

import android.net.Uri;
import android.util.Pair;

import com.bytedance.geckox.GeckoClient;
import com.bytedance.geckox.GeckoConfig;
import com.bytedance.geckox.buffer.stream.FileChunkWriter;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.utils.CloseableUtils;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;

import java.io.File;

/** Downloads the package's zip (resumed where an earlier try stopped) next to the channel's versions. */
public class ZipFullDownloadInterceptor extends Interceptor<Pair<Uri, UpdatePackage>> {
    private final GeckoConfig config;

    public ZipFullDownloadInterceptor(GeckoConfig config) {
        this.config = config;
    }

    @Override
    protected Object intercept(Chain<?> chain, Pair<Uri, UpdatePackage> input) throws Throwable {
        UpdatePackage pkg = input.second;
        File channelDir = GeckoClient.channelDir(config.getResRootDir(), pkg.getAccessKey(), pkg.getChannel());
        File zip = new File(channelDir, pkg.getVersion() + ".zip");
        FileChunkWriter writer = new FileChunkWriter(zip);
        try {
            config.getNetWork().downloadFile(input.first.toString(), 0, writer);
        } finally {
            CloseableUtils.close(writer);
        }
        return chain.proceed(zip);
    }
}
