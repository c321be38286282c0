package com.alralin.nounsdk.proguard.user;

import com.alralin.nounsdk.proguard.bind.BoundAccount;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UserInfo2 {
  public String loginType;
  private final JSONObject userJson;
  private final long userId;
  private final String openId;
  private final int originChannel;
  private final Map<String, BoundAccount> boundAccounts = new HashMap<>();

  public UserInfo2(JSONObject userJson) {
    this.userJson = userJson;
    this.userId = userJson.optLong("user_id");
    this.openId = userJson.optString("open_id");
    this.originChannel = userJson.optInt("origin_channel");
    this.loginType = userJson.optString("login_type");
    JSONArray connects = userJson.optJSONArray("connects");
    if (connects != null) {
      for (int i = 0; i < connects.length(); i++) {
        JSONObject item = connects.optJSONObject(i);
        if (item == null) continue;
        BoundAccount account = new BoundAccount();
        account.encode = item.optString("encode");
        account.originMedia = item.optString("origin_media");
        boundAccounts.put(item.optString("platform"), account);
      }
    }
  }

  public JSONObject getUserJson() {
    return userJson;
  }

  public long getUserId() {
    return userId;
  }

  public String getOpenId() {
    return openId;
  }

  public int getOriginChannel() {
    return originChannel;
  }

  public Map<String, BoundAccount> getBoundAccounts() {
    return boundAccounts;
  }
}
