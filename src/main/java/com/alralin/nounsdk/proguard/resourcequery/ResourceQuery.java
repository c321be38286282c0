/*
 * Fetches a project's resource list on a newly started thread and parses the JSON into a
 * ResourceListData. query reads the project, SDK version and NetworkClient from the config and
 * builds the query URL. It passes the response's data object to parseResourceList and reports
 * through QueryCallback. The callback runs on that background thread, not the caller's.
 * parseResourceList can also be used alone on an already fetched data object.
 */
package com.alralin.nounsdk.proguard.resourcequery;

import android.net.Uri;
import android.text.TextUtils;

import com.alralin.nounsdk.proguard.lizard.AppContextHolder;
import com.alralin.nounsdk.proguard.network.NetworkClient;
import com.alralin.nounsdk.proguard.resourcemodel.ResourceEntity;
import com.alralin.nounsdk.proguard.resourcemodel.ResourceListData;
import com.alralin.nounsdk.proguard.resourcemodel.VersionRange;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceQuery {


    /**
     * Config values are read on the calling thread and captured as finals before the thread
     * starts.
     */
    public static void query(AppContextHolder ctx, final QueryCallback callback) {
        final String project = ctx.getConfig().getProject();
        final String sdkver = ctx.getConfig().getSdkVersion();
        final NetworkClient client = ctx.getConfig().getNetworkClient();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The project is trimmed and lizard_version is fixed. appendQueryParameter
                    // encodes each value into the query string.
                    Uri.Builder builder = Uri.parse(client.getHost() + "/luckycat/open/v1/h5_resource/query_list").buildUpon()
                            .appendQueryParameter("lizard_project", project.trim())
                            .appendQueryParameter("lizard_os_type", "android")
                            .appendQueryParameter("lizard_sdk_version", sdkver)
                            .appendQueryParameter("lizard_version", "1.0.0");

                    String url = builder.build().toString();
                    String resp = client.fetchContent(url);
                    if (!TextUtils.isEmpty(resp)) {
                        JSONObject body = new JSONObject(resp);
                        JSONObject data = body.optJSONObject("data");
                        if (data != null) {
                            ResourceListData listData = parseResourceList(project, data);
                            if(listData != null){
                                callback.onSuccess(listData);
                                return;
                            }
                        }
                    }
                    // Reached when the response is empty, has no data object, or parsing returns
                    // null; all three report code -1.
                    callback.onError(-1, "response empty");
                } catch (Throwable t){
                    // Any throwable ends here with code -2, including one thrown by
                    // callback.onSuccess, so a callback can see onSuccess followed by onError.
                    callback.onError(-2, t.getMessage());
                }
            }
        }).start();
    }

    /**
     * Returns null only for null data or when parsing throws; a missing resource_list gives an
     * empty map.
     */
    public static ResourceListData parseResourceList(String project, JSONObject data) {
        try {
            Map<String, List<ResourceEntity>> resources = new HashMap<>();
            if (data != null) {
                JSONObject jsonResources = data.optJSONObject("resource_list");
                if (jsonResources != null) {
                    Iterator<String> names = jsonResources.keys();
                    while (names.hasNext()) {
                        String rName = names.next();

                        // A name whose value is missing, empty or not an array is still recorded,
                        // with an empty list.
                        JSONArray rList = jsonResources.optJSONArray(rName);
                        List<ResourceEntity> entityList = new ArrayList<>();
                        if (rList != null && rList.length() > 0) {
                            for (int i = 0; i < rList.length(); i++) {
                                // A non-object element throws, which discards the whole result and
                                // returns null.
                                JSONObject resJson = rList.getJSONObject(i);
                                // Missing fields fall back to optInt/optLong zero and optString
                                // empty strings instead of failing.
                                int version = resJson.optInt("version");
                                int operation = resJson.optInt("operation");
                                String url = resJson.optString("url");
                                long size = resJson.optLong("size");
                                String md5 = resJson.optString("md5");
                                JSONObject sdkVerRangeJson = resJson.optJSONObject("sdk_version_range");
                                VersionRange versionRange = sdkVerRangeJson == null ? null : new VersionRange(sdkVerRangeJson.optString("min"), sdkVerRangeJson.optString("max"));
                                // Project "p", resource "r" and version 3 give "p/r/3" with a
                                // slash separator.
                                String cacheRelativePath = project + File.separator + rName + File.separator + version;
                                entityList.add(new ResourceEntity(version, operation, url, size, md5, versionRange, rName, project, cacheRelativePath));
                            }
                        }
                        resources.put(rName, entityList);
                    }
                }
                ResourceListData resourceListData = new ResourceListData();
                resourceListData.project = project;
                resourceListData.resources = resources;
                return resourceListData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * onError codes from query: -1 means no usable data and -2 means an exception.
     */
    public interface QueryCallback{
        void onSuccess(ResourceListData resources);
        void onError(int code, String msg);
    }

}
