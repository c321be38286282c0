/*
 * Base for loaders that read resources under a root directory; the one-argument exists and open
 * are final and pass the stored dir to the two-argument methods each subclass implements.
 */
package com.bytedance.geckox.loader.fileloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public abstract class FileLoader {
    public File dir;

    public FileLoader(File dir) {
        this.dir = dir;
    }

    public abstract boolean exists(File dir, String path) throws IOException;

    public abstract InputStream open(File dir, String path) throws IOException;

    public final boolean exists(String path) throws IOException {
        return exists(dir, path);
    }

    public final InputStream open(String path) throws IOException {
        return open(dir, path);
    }
}
