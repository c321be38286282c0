package com.bytedance.webx;

import java.util.ArrayList;
import java.util.List;

public class ContainerConfig {
    private final List<AbsExtension<?>> extensions = new ArrayList<>();

    public ContainerConfig addExtension(AbsExtension<?> extension) {
        extensions.add(extension);
        return this;
    }

    public List<AbsExtension<?>> getExtensions() {
        return extensions;
    }
}
