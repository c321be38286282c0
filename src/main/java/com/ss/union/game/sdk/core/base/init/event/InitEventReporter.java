/*
 * Sends the SDK initialization event through PageStater.
 */
package com.ss.union.game.sdk.core.base.init.event;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

//LGSDK初始化事件相关
public class InitEventReporter {

    public static final String eventName = "ohayoo_sdk_initialization";
    /**
     * 初始化结果
     */
    public static final String keyResult = "initialization_result";
    /**
     * 失败code
     */
    public static final String keyFailCode = "fail_code";
    /**
     * 失败信息
     */
    public static final String keyFailMsg = "fail_msg";


    /**
     * 初始化事件上报
     *
     * @param init_result 初始化结果
     */
    public static void reportResult(String init_result) {
        // A new map is built for each call. Both methods use the same event name, so a failure
        // ends up as two events: one carrying the result and one carrying the code and message.
        Map<String, String> data = new HashMap<>();
        data.put(keyResult, init_result);
        PageStater.onEvent(eventName, data);
    }

    /**
     * 初始化事件上报
     *
     * @param fail_code 失败场景的code
     * @param fail_msg  失败场景的错误信息
     */
    public static void reportFailure(String fail_code, String fail_msg) {
        // Codes are passed as strings here, so callers convert the int constants from
        // InitResultCodes first.
        Map<String, String> data = new HashMap<>();
        data.put(keyFailCode, fail_code);
        data.put(keyFailMsg, fail_msg);
        PageStater.onEvent(eventName, data);
    }


}
