/*
 * Stand-in for the ByteDance AppLog analytics SDK (com.bytedance.applog): told once the OAID look-up has finished.
 */
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
