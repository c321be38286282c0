/*
 * Receives per-stage outcomes of a load started through AdRewardLoader.load: load, show, click,
 * close, reward, failure with a code, and verification data with EcpmInfo.
 */
package com.alralin.nounsdk.proguard.reward3;

import com.bytedance.alralin.reward.api.EcpmInfo;

import org.json.JSONObject;

public interface RewardResultCallback {
  void onLoad(boolean loadSucc);
  void onShow(boolean succ);
  void onClick(boolean succ);
  void onClose(boolean succ);
  void onReward(boolean succ);
  void onFailed(int code, String message, boolean succ);
  void onVerified(JSONObject data, boolean verified, EcpmInfo ecpmInfo);
}
