/*
 * Holds counts of key-value puts and of successful and failed gets; each count starts at -1 until
 * assigned, and toString prints all three.
 */
package com.kwad.sdk.utils.kv;

import com.kwad.sdk.core.response.model.BaseModel;

public class KvOperationRecord extends BaseModel {

    public int putCount = -1;
    public int failedGetCount = -1;
    public int successGetCount = -1;

    @Override
    public String toString() {
        return "KvOperationRecord{" +
                "putCount=" + putCount +
                ", getFailedCount=" + failedGetCount +
                ", getSuccessCount=" + successGetCount +
                '}';
    }
}
