package com.bytedance.pangle.util.zip.model;

import com.bytedance.pangle.util.zip.RawIO;

public class ZipModel {
    public CentralDirectory centralDirectory = new CentralDirectory();
    public RawIO rawIO = new RawIO();
}
