/*
 * Reads the system image's build.prop from Environment.getRootDirectory() into a Properties table
 * once and offers read-only lookups on it. getInstance creates the shared instance on first use,
 * and every other method passes straight through to the table.
 */
package com.bytedance.bytewebview.nativerender.component.video.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 提供对 $installed-root/build.prop 属性的简单访问。
 */
public class BuildProperties {

  public final Properties properties;

  /**
   * Loading throws IOException when the file cannot be opened or read. getInstance passes it on
   * and leaves instance null, so a later call tries again.
   */
  public BuildProperties() throws IOException {
    properties = new Properties();
    // 只读模式。
    properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
  }

  public static BuildProperties instance;

  public static BuildProperties getInstance() throws IOException {
    if (instance == null) {
      instance = new BuildProperties();
    }
    return instance;
  }

  public boolean hasKey(Object key) {
    return this.properties.containsKey(key);
  }

  public boolean hasValue(Object value) {
    return this.properties.containsValue(value);
  }

  public Set getKeySet() {
    return this.properties.keySet();
  }

  public Enumeration getKeys() {
    return this.properties.keys();
  }

  public int getSize() {
    return this.properties.size();
  }

  public Collection getValues() {
    return this.properties.values();
  }

  public String getProperty(String key) {
    return this.properties.getProperty(key);
  }

  public boolean isEmpty() {
    return this.properties.isEmpty();
  }

  /**
   * Returns defaultValue when the key is absent from the loaded file.
   */
  public String getPropertyOrDefault(String key, String defaultValue) {
    return this.properties.getProperty(key, defaultValue);
  }

  public Set<Map.Entry<Object, Object>> getEntrySet() {
    return this.properties.entrySet();
  }
}
