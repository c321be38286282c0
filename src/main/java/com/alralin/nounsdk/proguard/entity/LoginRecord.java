package com.alralin.nounsdk.proguard.entity;

public class LoginRecord {
  private int type;
  private String key;
  private long timestamp;
  private long userId;
  private String openId;
  private String secUid;
  private String screenName;
  private String avatarUrl;
  private String originMedia;
  private String encode;
  private int originChannel;

  public int getType() {
    return type;
  }

  public String getKey() {
    return key;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public long getUserId() {
    return userId;
  }

  public String getOpenId() {
    return openId;
  }

  public String getSecUid() {
    return secUid;
  }

  public String getScreenName() {
    return screenName;
  }

  public String getAvatarUrl() {
    return avatarUrl;
  }

  public String getOriginMedia() {
    return originMedia;
  }

  public String getEncode() {
    return encode;
  }

  public int getOriginChannel() {
    return originChannel;
  }

  public static class Builder {
    private final LoginRecord record = new LoginRecord();

    public Builder setType(int type) {
      record.type = type;
      return this;
    }

    public Builder setKey(String key) {
      record.key = key;
      return this;
    }

    public Builder setTimestamp(long timestamp) {
      record.timestamp = timestamp;
      return this;
    }

    public Builder setUserId(long userId) {
      record.userId = userId;
      return this;
    }

    public Builder setOpenId(String openId) {
      record.openId = openId;
      return this;
    }

    public Builder setSecUid(String secUid) {
      record.secUid = secUid;
      return this;
    }

    public Builder setScreenName(String screenName) {
      record.screenName = screenName;
      return this;
    }

    public Builder setAvatarUrl(String avatarUrl) {
      record.avatarUrl = avatarUrl;
      return this;
    }

    public Builder setOriginMedia(String originMedia) {
      record.originMedia = originMedia;
      return this;
    }

    public Builder setEncode(String encode) {
      record.encode = encode;
      return this;
    }

    public Builder setOriginChannel(int originChannel) {
      record.originChannel = originChannel;
      return this;
    }

    public LoginRecord build() {
      return record;
    }
  }
}
