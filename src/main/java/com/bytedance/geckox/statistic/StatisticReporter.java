package com.bytedance.geckox.statistic;

import android.content.Context;

import com.bytedance.geckox.model.Common;
import com.bytedance.geckox.statistic.model.PackageStatistic;
import com.bytedance.geckox.statistic.model.StatisticModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Turns the statistics of an update into events for the monitor. */
public class StatisticReporter {
    public static final String SERVICE = "geckosdk_update_stats";
    private static volatile IStatisticMonitor sMonitor;
    private static final List<JSONObject> REPORTED = new ArrayList<>();

    public static void setMonitor(IStatisticMonitor monitor) {
        sMonitor = monitor;
    }

    public static void report(PackageStatistic statistic, Common common) {
        if (statistic == null) {
            return;
        }
        try {
            JSONObject data = new JSONObject();
            if (common != null) {
                data.put("aid", common.aid).put("app_version", common.appVersion).put("device_id", common.deviceId)
                        .put("os", common.os);
            }
            data.put("access_key", statistic.accessKey).put("channel", statistic.channel)
                    .put("group_name", statistic.groupName).put("req_type", statistic.requestType)
                    .put("api_version", statistic.apiVersion).put("net_state", statistic.networkState)
                    .put("download_url", statistic.downloadUrl).put("id", statistic.fullPackageId)
                    .put("success", statistic.success).put("err_msg", statistic.errorMessage)
                    .put("download_success", statistic.downloadSuccess)
                    .put("download_duration", statistic.downloadEndTime - statistic.downloadStartTime)
                    .put("download_fail_records", records(statistic.downloadFailRecords))
                    .put("patch_id", statistic.patchId).put("patch_url", statistic.patchUrl)
                    .put("patch_success", statistic.patchSuccess).put("patch_err_msg", statistic.patchErrorMessage)
                    .put("patch_download_fail_records", records(statistic.patchDownloadFailRecords));
            upload(data);
        } catch (Exception e) {
            com.bytedance.geckox.utils.ErrorReporter.report(e);
        }
    }

    public static void reportStore(Context context, Common common, StatisticStore store) {
        for (PackageStatistic statistic : store.getAllPackageStatistics()) {
            report(statistic, common);
        }
    }

    /** The events given to the monitor so far (the last 100). */
    public static List<JSONObject> reported() {
        synchronized (REPORTED) {
            return new ArrayList<>(REPORTED);
        }
    }

    private static JSONArray records(List<StatisticModel.PackageStatisticModel.DownloadFailRecords> list) throws Exception {
        JSONArray array = new JSONArray();
        for (StatisticModel.PackageStatisticModel.DownloadFailRecords r : list) {
            array.put(new JSONObject().put("url", r.url).put("err_msg", r.msg).put("duration", r.duration));
        }
        return array;
    }

    private static void upload(JSONObject data) {
        synchronized (REPORTED) {
            REPORTED.add(data);
            if (REPORTED.size() > 100) {
                REPORTED.remove(0);
            }
        }
        IStatisticMonitor monitor = sMonitor;
        if (monitor != null) {
            monitor.upload(SERVICE, data);
        }
    }
}
