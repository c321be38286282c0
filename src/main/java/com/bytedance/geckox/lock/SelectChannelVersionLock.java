/*
 * Serializes work on a path across threads and processes: lock takes a process-wide ReentrantLock,
 * then the file lock for the path, then a per-path ReentrantLock, and returns a handle whose
 * unLock releases all three. The global lock stays held from a successful lock until unLock, so
 * other threads block in lock meanwhile, and unLock must run on the thread that called lock
 * because ReentrantLock.unlock requires the owner.
 */
package com.bytedance.geckox.lock;

import com.bytedance.geckox.utils.FileLock;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SelectChannelVersionLock {

    public FileLock mFileLock;
    public String mPath;

    public SelectChannelVersionLock(String path, FileLock fileLock) {
        this.mPath = path;
        this.mFileLock = fileLock;
    }

    public static final String LOCK_FILE_NAME = "select.lock";
    public static final Map<String, Lock> LOCK_MAP = new HashMap<>();

    public static SelectChannelVersionLock lock(String path) throws Throwable {
        boolean success = false;
        SelectChannelVersionLock versionLock = null;
        sReentrantLock.lock();
        try {
            FileLock fileLock = FileLock.lock(path);
            Lock lock = LOCK_MAP.get(path);
            if (lock == null) {
                lock = new ReentrantLock();
                LOCK_MAP.put(path, lock);
            }
            lock.lock();
            versionLock = new SelectChannelVersionLock(path, fileLock);
            success = true;
            return versionLock;
        } finally {
            // The global lock is released here only on failure, for example when FileLock.lock
            // throws; on success it is left held for unLock.
            if (!success) {
                sReentrantLock.unlock();
            }
        }

    }

    public void unLock() {
        try {
            mFileLock.unlock();
            mFileLock.release();
            Lock lock = LOCK_MAP.get(mPath);
            if (lock == null) {
                return;
            }
            lock.unlock();
        } finally {
            sReentrantLock.unlock();
        }
    }

    public static ReentrantLock sReentrantLock = new ReentrantLock();
}
