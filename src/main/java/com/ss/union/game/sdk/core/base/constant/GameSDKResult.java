/*
 * Holds a numeric result code with optional error and success messages, and maps the built-in
 * codes to default Chinese messages. The constructor fills the protected map with the five
 * built-in code/message pairs, and a subclass can add its own entries to it. getErrMsg prefers a
 * message set explicitly through setErrMsg and otherwise looks the code up in the map, falling
 * back to the unknown-error text when the code is not there.
 */
package com.ss.union.game.sdk.core.base.constant;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class GameSDKResult {
    /**
     * 成功
     */
    public static final int ERRNO_SUCCESS = 0;
    public static final String ERRMSG_SUCCESS = "成功";
    /**
     * 用户取消
     */
    public static final int ERRNO_USER_CANCEL = -1004;
    public static final String ERRMSG_USER_CANCEL = "您好，您已取消操作";
    /**
     * 系统未知错误
     */
    public static final int ERRNO_UNKNOWN = -202;
    public static final String ERRMSG_UNKNOWN = "系统错误，请稍后再试";
    /**
     * 参数错误
     */
    public static final int ERRNO_PARAMS_ERROR = -203;
    public static final String ERRMSG_PARAMS_ERROR = "参数错误";
    /**
     * sdk 未初始化完成
     */
    public static final int ERRNO_SDK_HAS_NOT_INITIALIZED = -204;
    public static final String ERRMSG_SDK_HAS_NOT_INITIALIZED = "SDK还未初始化完成";

    private int errNo;
    private String errMsg;
    private String sucMsg;
    /**
     * Table from code to default message, built in the constructor, so each result object holds
     * its own copy and entries a subclass adds reach only that instance.
     */
    protected Map<Integer,String> map;

    public GameSDKResult() {
        map = new HashMap<>();
        map.put(ERRNO_SUCCESS, ERRMSG_SUCCESS);
        map.put(ERRNO_USER_CANCEL, ERRMSG_USER_CANCEL);
        map.put(ERRNO_UNKNOWN, ERRMSG_UNKNOWN);
        map.put(ERRNO_PARAMS_ERROR, ERRMSG_PARAMS_ERROR);
        map.put(ERRNO_SDK_HAS_NOT_INITIALIZED, ERRMSG_SDK_HAS_NOT_INITIALIZED);
    }

    public void setSucMsg(String sucMsg) {
        this.sucMsg = sucMsg;
    }

    public String getSucMsg() {
        return sucMsg;
    }

    /**
     * errNo stays at 0, the success code, until this is called.
     */
    public void setErrno(int errNo) {
        this.errNo = errNo;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public int getErrNo() {
        return errNo;
    }

    /**
     * An empty string set through setErrMsg counts as unset. Example: with no message set and
     * errNo -203, this returns the parameter-error text; with errNo 12345, which is not in the
     * map, it returns ERRMSG_UNKNOWN.
     */
    public String getErrMsg() {
        if (!TextUtils.isEmpty(errMsg)) {
            return errMsg;
        }
        return map.get(errNo) == null ? ERRMSG_UNKNOWN : map.get(errNo);
    }

}
