/*
 * A public class with no members; only its implicit default constructor is available.
 */
package com.bytedance.sdk.dp.impl;

public class DPSdkPluginHelper {
}
