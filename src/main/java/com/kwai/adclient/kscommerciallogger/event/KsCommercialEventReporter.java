/*
 * Reports one named event identified by a unique id.
 */
package com.kwai.adclient.kscommerciallogger.event;

public interface KsCommercialEventReporter {
    void reportEvent(String uniqueId, String eventName);
}
