package com.bytedance.news.preload.cache;

import com.bytedance.news.preload.cache.api.Key;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

import okio.BufferedSource;
import okio.Okio;

/**
 * The preload disk cache: per key (its digest) a body, its headers (JSON) and the user agent it was fetched with;
 * the least recently written entries go when the size passes the maximum.
 */
public class CacheStore {
    private static final String BODY = ".body";
    private static final String META = ".meta";
    private static final String UA = ".ua";

    private final File dir;
    private final long maxSize;
    private final DigestKeyCache digests = new DigestKeyCache();

    CacheStore(File dir, long maxSize) {
        this.dir = dir;
        this.maxSize = maxSize;
        dir.mkdirs();
    }

    private File file(Key key, String suffix) {
        return new File(dir, digests.getKey(key) + suffix);
    }

    public synchronized boolean put(Key key, SourceData data) {
        dir.mkdirs();
        try {
            boolean ok = data.writeMeta(Okio.sink(file(key, META)))
                    && data.writeUserAgent(Okio.sink(file(key, UA)))
                    && data.writeBody(Okio.sink(file(key, BODY)));
            if (!ok) {
                remove(key);
            }
            trim();
            return ok;
        } catch (FileNotFoundException e) {
            remove(key);
            return false;
        }
    }

    public synchronized boolean contains(Key key) {
        return file(key, BODY).exists() && file(key, META).exists();
    }

    /** The cached data of a key, or null. */
    public synchronized SourceData get(Key key) {
        if (!contains(key)) {
            return null;
        }
        try {
            String meta;
            try (BufferedSource source = Okio.buffer(Okio.source(file(key, META)))) {
                meta = source.readUtf8();
            }
            return new SourceData(meta, Okio.source(file(key, BODY)), key, getUserAgent(key));
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized String getUserAgent(Key key) {
        File ua = file(key, UA);
        if (!ua.exists()) {
            return null;
        }
        try (BufferedSource source = Okio.buffer(Okio.source(ua))) {
            return source.readUtf8();
        } catch (IOException e) {
            return null;
        }
    }

    /** When the key's data was written (ms), or 0. */
    public synchronized long lastModified(Key key) {
        return file(key, BODY).lastModified();
    }

    public synchronized void remove(Key key) {
        file(key, BODY).delete();
        file(key, META).delete();
        file(key, UA).delete();
    }

    public synchronized void clear() {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    public synchronized long getSize() {
        long size = 0;
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            size += files[i].length();
        }
        return size;
    }

    private void trim() {
        long size = getSize();
        if (size <= maxSize) {
            return;
        }
        File[] bodies = dir.listFiles((d, name) -> name.endsWith(BODY));
        if (bodies == null) {
            return;
        }
        Arrays.sort(bodies, Comparator.comparingLong(File::lastModified));
        for (File body : bodies) {
            if (size <= maxSize) {
                break;
            }
            String base = body.getName().substring(0, body.getName().length() - BODY.length());
            for (String suffix : new String[]{BODY, META, UA}) {
                File f = new File(dir, base + suffix);
                size -= f.length();
                f.delete();
            }
        }
    }
}
