/*
 * Plain holder for one action call: the target component id, the method name and the argument
 * object.
 */
package com.bytedance.bytewebview.nativerender.core.webbridge;

import org.json.JSONObject;

public class NativeAction {
    public int id;
    public String methodName;
    public JSONObject data;
}
