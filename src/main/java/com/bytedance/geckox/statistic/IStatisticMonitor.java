/*
 * Contract for handing a service name and its JSON statistics payload to an uploader.
 */
package com.bytedance.geckox.statistic;

import org.json.JSONObject;

public interface IStatisticMonitor {

    void upload(String service, JSONObject data);
}
