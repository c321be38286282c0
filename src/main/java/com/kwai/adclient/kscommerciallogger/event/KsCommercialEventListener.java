/*
 * Callback told when an event, named and uniquely identified, starts and finishes.
 */
package com.kwai.adclient.kscommerciallogger.event;

public interface KsCommercialEventListener {
    void onEventStart(String uniqueId, String eventName);

    void onEventFinish(String uniqueId, String eventName);
}
