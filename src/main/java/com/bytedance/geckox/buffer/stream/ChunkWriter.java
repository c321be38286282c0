package com.bytedance.geckox.buffer.stream;

import java.io.IOException;

public interface ChunkWriter {
    void write(long position, byte[] buffer, int offset, int length) throws IOException;

    void flush() throws IOException;
}
