package com.bytedance.pangle.util.zip.model;

public class FileHeader {
    public int compressionMethod;
    public long crc;
    public long compressedSize;
    public long uncompressedSize;
    public String fileName;
    public int extraFieldLength;
    public long offsetLocalHeader;
}
