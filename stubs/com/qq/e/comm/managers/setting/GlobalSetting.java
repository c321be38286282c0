/*
 * Stand-in for the GDT / Tencent YLH ad SDK (com.qq.e, not served by any registry). The global settings:
 * personalised ads (0 on, 1 off).
 */
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    private static volatile int personalizedState;

    public static void setPersonalizedState(int state) {
        personalizedState = state;
    }

    public static int getPersonalizedState() {
        return personalizedState;
    }
}
