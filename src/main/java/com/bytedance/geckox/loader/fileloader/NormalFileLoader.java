/*
 * Reads resources from the res subfolder of the loader's directory, so path "a/b.js" maps to
 * dir/res/a/b.js.
 */
package com.bytedance.geckox.loader.fileloader;

import com.bytedance.geckox.logger.GeckoLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class NormalFileLoader extends FileLoader {
    public NormalFileLoader(File dir) {
        super(dir);
    }

    @Override
    public boolean exists(File dir, String path) throws IOException {
        // Existence is checked on the raw resolved path, while open applies its canonical-path
        // rule separately, so this can return true for a path that open rejects.
        return new File(dir, "res" + File.separator + path).exists();
    }

    @Override
    public InputStream open(File dir, String path) throws IOException {
        File file = new File(dir, "res" + File.separator + path);
        // the resolved file must stay inside dir
        if (file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
            GeckoLogger.d("gecko-debug-tag", "NormalFileLoader, file:", file.getAbsolutePath());
            return new FileInputStream(file.getCanonicalFile());
        }
        throw new IOException("file not found");
    }
}
