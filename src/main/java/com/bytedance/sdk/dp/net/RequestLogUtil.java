package com.bytedance.sdk.dp.net;

import com.bytedance.sdk.dp.core.log.BLogAgent;

/**
 * Logs how long parsing a response took.
 */
public class RequestLogUtil {

    public static void sendRequestBeanParseLog(String beanName, long durationMs) {
        BLogAgent.build(null, "request_bean_parse", null, null)
                .putString("bean_name", beanName)
                .putLong("duration", durationMs)
                .send();
    }
}
