/*
 * Base for reward loaders that keep load state, timings and an expiry deadline, with subclasses
 * implementing both load entry points. isValid and reset manage the expiry, and buildParams
 * serialises request parameters to JSON.
 */
package com.alralin.nounsdk.proguard.reward3;

import android.content.Context;

import com.bytedance.ug.sdk.luckycat.utils.Logger;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AdRewardLoader {
  protected boolean loaded;
  protected long expireTime;
  protected boolean requesting = false;
  protected long cacheTime;
  protected long requestTime;
  protected long showTime;
  protected Context context;
  private String slotId;

  public AdRewardLoader(Context context, String slotId) {
    this.context = context;
    this.slotId = slotId;
  }

  public abstract void load(String slotCode, Context context, RewardResultCallback callback);

  public void onInit(Context context) {
  }

  public abstract void loadWithParams(String slotCode, Map<String, String> params, RewardLoadListener listener);

  /**
   * After reset, expireTime is 0, so isValid returns false until a new expiry is set.
   */
  protected void reset(){
    requestTime = 0;
    showTime = 0;
    loaded = false;
    expireTime = 0;
  }

  protected boolean isValid() {
    // With 25000 ms left the check passes; with 8000 ms it fails the 10-second margin.
    long expire = expireTime - System.currentTimeMillis();
    Logger.d("RedRewardAd", "check valid, expire after"+expire + "ms");
    return expire > 10 * 1000;  // 小于10s 也无效了
  }

  protected String buildParams(Map<String,String> map) {
    try {
      // Output starts with an empty object, then holds one name/value object per map entry; any
      // exception, including a null map, yields an empty string.
      JSONArray array = new JSONArray();
      JSONObject user = new JSONObject();
      array.put(user);
      Set<String> keys = map.keySet();
      for (String key: keys) {
        JSONObject item = new JSONObject();
        item.put("name", key);
        item.put("value", map.get(key));
        array.put(item);
      }
      return array.toString();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }
}
