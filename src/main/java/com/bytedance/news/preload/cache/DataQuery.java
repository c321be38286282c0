/*
 * Holds the parameters that DbQueryJob reads: a mode, an optional CacheStore, a primary key, and
 * an optional secondary key and sub-key list. Instances come only from Builder, whose setters
 * chain and whose build copies the current fields into a new DataQuery. The sub-key list is kept
 * by reference and is not copied.
 */
package com.bytedance.news.preload.cache;

import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
class DataQuery {
  private int mode;
  private CacheStore callback;
  private String primaryKey;
  private String secondaryKey;
  private List<String> subKeys;

  private DataQuery(Builder builder) {
    primaryKey = builder.primaryKey;
    secondaryKey = builder.secondaryKey;
    mode = builder.mode;
    callback = builder.callback;
    subKeys = builder.subKeys;
  }

  static Builder builder() {
    return new Builder();
  }

  int getMode() {
    return mode;
  }

  CacheStore getCallback() {
    return callback;
  }

  String getPrimaryKey() {
    return primaryKey;
  }

  String getSecondaryKey() {
    return secondaryKey;
  }

  List<String> getSubKeys() {
    return subKeys;
  }


  static final class Builder {
    private int mode;
    private CacheStore callback;
    private String primaryKey;
    private String secondaryKey;
    private List<String> subKeys;

    /**
     * Mode defaults to 1, which DbQueryJob treats as removing only the request's own key from the
     * callback store. A caller must set 0 to reach the database-record path.
     */
    private Builder() {
      mode = 1;
    }

    public Builder setMode(int mode) {
      this.mode = mode;
      return this;
    }

    public Builder setCallback(CacheStore val) {
      callback = val;
      return this;
    }

    public Builder setPrimaryKey(String val) {
      primaryKey = val;
      return this;
    }


    public Builder setSubKeys(List<String> val) {
      subKeys = val;
      return this;
    }

    public DataQuery build() {
      return new DataQuery(this);
    }

    public Builder setSecondaryKey(String val) {
      secondaryKey = val;
      return this;
    }
  }
}
