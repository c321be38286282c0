/*
 * Stand-in for the OPPO-channel build of the Pangle ad SDK (com.bykv.vk.openvk): why an ad is requested (LOAD: to
 * show it now).
 */
package com.bykv.vk.openvk;

public enum TTAdLoadType {
    LOAD
}
