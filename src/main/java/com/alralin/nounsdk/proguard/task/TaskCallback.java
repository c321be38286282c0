/*
 * Receives a task request's outcome: the data object, or an error code with tips.
 */
package com.alralin.nounsdk.proguard.task;

import org.json.JSONObject;

public interface TaskCallback {

    void onSuccess(JSONObject data);

    void onError(int errNo, String errTips);
}
