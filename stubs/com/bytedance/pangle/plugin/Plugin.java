/*
 * Stand-in for the Zeus plug-in loader (com.bytedance.pangle): one installed plug-in package.
 */
package com.bytedance.pangle.plugin;

public class Plugin {
    private final int version;
    private final ClassLoader classLoader;

    public Plugin(int version, ClassLoader classLoader) {
        this.version = version;
        this.classLoader = classLoader;
    }

    public int getVersion() {
        return version;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }
}
