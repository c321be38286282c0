package com.bytedance.geckox.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.OverlappingFileLockException;

/** A lock on a file, held across processes (java.nio file lock). */
public class FileLock {
    private final RandomAccessFile file;
    private final FileChannel channel;
    private java.nio.channels.FileLock lock;

    private FileLock(String path) throws IOException {
        File f = new File(path);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        file = new RandomAccessFile(f, "rw");
        channel = file.getChannel();
    }

    /** Waits for the lock of {@code path}. */
    public static FileLock lock(String path) throws IOException {
        FileLock fileLock = new FileLock(path);
        fileLock.lock = fileLock.channel.lock();
        return fileLock;
    }

    /** The lock of {@code path}, or null when another holder has it. */
    public static FileLock tryLock(String path) throws IOException {
        FileLock fileLock = new FileLock(path);
        try {
            fileLock.lock = fileLock.channel.tryLock();
        } catch (OverlappingFileLockException e) {
            fileLock.lock = null;
        }
        if (fileLock.lock == null) {
            fileLock.release();
            return null;
        }
        return fileLock;
    }

    public void unlock() {
        try {
            if (lock != null) {
                lock.release();
                lock = null;
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void release() {
        CloseableUtils.close(channel);
        CloseableUtils.close(file);
    }
}
