/*
 * Sends the personal-ads switch state to analytics as the ohayoo_sdk_personal event through
 * PageStater.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

class PersonalAdsReporter {

  private static final String AD_TAG = "ad";
  private static final String GAME_DEBUG_TAG = "GAME_DEBUG";
  static final String EVENT_NAME = "ohayoo_sdk_personal";
  static final String PERSONAL_ADS_STATUS_KEY = "personal_ads_status";

  /**
   * Uses the inverted meaning: status true reports "off" and false reports "on".
   */
  @Deprecated
  public static void reportPersonalAdsOffLegacy(boolean status) {
    Map<String, String> params = new HashMap<>();
    params.put("personal_ads_status", status ? "off" : "on");
    PageStater.onEvent(EVENT_NAME, params);
  }

  /**
   * Maps aOn directly: true reports "on" and false reports "off".
   */
  public static void reportPersonalAdsStatus(boolean aOn) {
    Map<String, String> params = new HashMap<>();
    params.put(PERSONAL_ADS_STATUS_KEY, aOn ? "on" : "off");
    PageStater.onEvent(EVENT_NAME, params);
  }
}
