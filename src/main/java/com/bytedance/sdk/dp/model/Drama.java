package com.bytedance.sdk.dp.model;

import com.bytedance.sdk.dp.DPDrama;

public class Drama extends DPDrama {
    /**
     * the id of the request that returned this drama
     */
    public String reqId;
}
