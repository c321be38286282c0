package com.bytedance.geckox.interceptors.zip.full;

import com.bytedance.geckox.interceptors.PackageKey;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.utils.CloseableUtils;
import com.bytedance.geckox.utils.FileUtils;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unzips the package into {@code <channel>/<version>/res}; an entry that would land outside is refused. */
public class ZipFullUnzipInterceptor extends Interceptor<File> {
    @Override
    protected Object intercept(Chain<?> chain, File zip) throws Throwable {
        UpdatePackage pkg = chain.getOutput(PackageKey.class);
        File channelDir = zip.getParentFile();
        File tmp = new File(channelDir, pkg.getVersion() + "--pending");
        FileUtils.delete(tmp);
        unzip(zip, new File(tmp, "res"));
        File target = new File(channelDir, String.valueOf(pkg.getVersion()));
        FileUtils.delete(target);
        if (!tmp.renameTo(target)) {
            throw new IOException("rename failed: " + tmp);
        }
        return chain.proceed(zip);
    }

    public static void unzip(File zip, File dir) throws IOException {
        dir.mkdirs();
        String root = dir.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("zip entry outside the target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    CloseableUtils.close(os);
                }
            }
        } finally {
            CloseableUtils.close(in);
        }
    }
}
