/*
 * Non-blocking lock on a path for update work: lock returns null instead of waiting when another
 * thread holds the path's ReentrantLock or the file lock cannot be taken, so callers must check
 * for null. On success both locks stay held until unlock, which must run on the locking thread
 * because ReentrantLock.unlock requires the owner.
 */
package com.bytedance.geckox.lock;

import com.bytedance.geckox.utils.ErrorReporter;
import com.bytedance.geckox.utils.FileLock;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class UpdateLock {

    public FileLock fileLock;
    public String path;

    public UpdateLock(String path, FileLock fileLock) {
        this.path = path;
        this.fileLock = fileLock;
    }

    public static final String LOCK_FILE_NAME = "update.lock";

    public static final Map<String, Lock> LOCK_MAP = new HashMap<>();

    //首先要加上线程锁，再加上文件锁
    public static UpdateLock lock(String path) throws Exception {
        // The map monitor guards lazy creation of the per-path locks and is also held while the
        // file lock is tried.
        synchronized (LOCK_MAP) {
            Lock lock = LOCK_MAP.get(path);
            if (lock == null) {
                lock = new ReentrantLock();
                LOCK_MAP.put(path, lock);
            }
            if (lock.tryLock()) {
                FileLock fileLock = null;
                try {
                    fileLock = FileLock.tryLock(path);
                } catch (Exception e) {
                    // Every failed attempt releases the thread lock so a later call can try again.
                    lock.unlock();
                    ErrorReporter.report(new RuntimeException(e));
                    return null;
                }

                if (fileLock == null) {
                    lock.unlock();
                    return null;
                } else {
                    return new UpdateLock(path, fileLock);
                }
            } else {
                return null;
            }
        }
    }

    public void unlock() {
        synchronized (LOCK_MAP) {
            try {
                fileLock.unlock();
                fileLock.release();
            } finally {
                Lock lock = LOCK_MAP.get(path);
                lock.unlock();
            }
        }
    }
}
