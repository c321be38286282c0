package com.bytedance.pangle.util.zip;

import java.io.IOException;
import java.io.OutputStream;

/** Little-endian writes, as zip records take them. */
public class RawIO {
    public void writeInt(OutputStream out, int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >>> 8) & 0xff);
        out.write((value >>> 16) & 0xff);
        out.write((value >>> 24) & 0xff);
    }

    public void writeShort(OutputStream out, int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >>> 8) & 0xff);
    }
}
