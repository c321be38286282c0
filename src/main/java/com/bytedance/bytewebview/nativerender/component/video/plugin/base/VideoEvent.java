/*
 * Describes a plugin event as an integer type, meant to be compared against the numbered
 * constants, with a Bundle of extras that can be replaced after the event is created.
 */
package com.bytedance.bytewebview.nativerender.component.video.plugin.base;

import android.os.Bundle;

public interface VideoEvent {
    int EVENT_100 = 100;
    int EVENT_101 = 101;
    int EVENT_102 = 102;
    int EVENT_103 = 103;
    int EVENT_104 = 104;
    int EVENT_105 = 105;
    int EVENT_106 = 106;
    int EVENT_107 = 107;
    int EVENT_108 = 108;
    int EVENT_109 = 109;
    int EVENT_110 = 110;
    /**
     * Declaration order has no effect on interface constants, so EVENT_113 sitting before 111 and
     * 112 changes nothing; only the values matter.
     */
    int EVENT_113 = 113;
    int EVENT_111 = 111;
    int EVENT_112 = 112;

    int EVENT_200 = 200;
    int EVENT_201 = 201;
    int EVENT_202 = 202;
    int EVENT_203 = 203;
    int EVENT_204 = 204;
    int EVENT_205 = 205;
    int EVENT_206 = 206;
    int EVENT_207 = 207;
    int EVENT_208 = 208;
    int EVENT_209 = 209;
    int EVENT_210 = 210;

    int EVENT_401 = 401;
    int EVENT_307 = 307;

    /**
     * Extras can be null, since VideoEventData's one-argument constructor leaves them unset, so
     * readers should check before reading keys.
     */
    Bundle getExtras();
    void setExtras(Bundle bundle);

    int getType();
}
