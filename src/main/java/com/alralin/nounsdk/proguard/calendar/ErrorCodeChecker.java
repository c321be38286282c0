package com.alralin.nounsdk.proguard.calendar;

import org.json.JSONObject;

/**
 * 业务错误码判定器。
 *
 * <p>payload 里的 `err_no` 为 0 时视为成功。</p>
 *
 * <p>涉及方法： {@link #isSuccess(JSONObject)}</p>
 */
public class ErrorCodeChecker {

    /**
     * A null payload or a missing err_no counts as failure, because the fallback is -1.
     */
    public static boolean isSuccess(JSONObject data) {
        return data != null && data.optInt("err_no", -1) == 0;
    }
}
