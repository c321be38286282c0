/*
 * Stand-in for the GDT / Tencent YLH ad SDK (com.qq.e, not served by any registry). The reward of a
 * full-screen ad.
 */
package com.qq.e.comm.listeners;

import java.util.Map;

public interface ADRewardListener {
    void onReward(Map<String, Object> map);
}
