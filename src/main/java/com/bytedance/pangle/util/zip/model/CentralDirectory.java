package com.bytedance.pangle.util.zip.model;

import java.util.ArrayList;
import java.util.List;

public class CentralDirectory {
    public List<FileHeader> fileHeaders = new ArrayList<>();
}
