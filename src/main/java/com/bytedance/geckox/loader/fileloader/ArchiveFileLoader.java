/*
 * Loader variant that finds nothing: exists canonicalizes path, which can throw IOException for a
 * bad path, then returns false, and open canonicalizes and logs the path, then returns null.
 */
package com.bytedance.geckox.loader.fileloader;

import com.bytedance.geckox.logger.GeckoLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ArchiveFileLoader extends FileLoader {
    public ArchiveFileLoader(File dir) {
        super(dir);
    }

    @Override
    public boolean exists(File dir, String path) throws IOException {
        new File(path).getCanonicalPath();
        return false;
    }

    @Override
    public InputStream open(File dir, String path) throws IOException {
        String fullPath = new File(path).getCanonicalPath();
        GeckoLogger.d("gecko-debug-tag", "MyArchiveFileLoader, file:", fullPath);
        return null;
    }
}
