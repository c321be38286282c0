/*
 * Stand-in for the GDT / Tencent YLH ad SDK (com.qq.e, not served by any registry). The data bound to an
 * express ad view.
 */
package com.qq.e.comm.pi;

public interface AdData {
    int AD_PATTERN_TYPE_NATIVE_VIDEO = 2;

    String getTitle();

    String getDesc();

    int getAdPatternType();
}
