package com.bytedance.geckox.buffer.stream;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileChunkWriter implements ChunkWriter, Closeable {
    private final RandomAccessFile file;

    public FileChunkWriter(File file) throws IOException {
        this.file = new RandomAccessFile(file, "rw");
    }

    @Override
    public void write(long position, byte[] buffer, int offset, int length) throws IOException {
        file.seek(position);
        file.write(buffer, offset, length);
    }

    @Override
    public void flush() throws IOException {
        file.getFD().sync();
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
