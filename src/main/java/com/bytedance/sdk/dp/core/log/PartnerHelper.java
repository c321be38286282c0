package com.bytedance.sdk.dp.core.log;

import com.bytedance.sdk.dp.core.DevInfo;

public class PartnerHelper {

    /**
     * @param category the content category the request is for (every category uses the partner of the setting file)
     */
    public static String getPartner(String category) {
        return DevInfo.sPartner;
    }
}
