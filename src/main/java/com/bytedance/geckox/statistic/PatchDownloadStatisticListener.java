/*
 * Tracks the patch download stage of a package. When the interceptor starts, it records request
 * details and a start time; when it finishes, a success flag and end time; when it throws, a
 * failure record. All three hooks take the (URL, package) pair from the pipeline's
 * PatchInterceptor input and update the record for that package's channel in the per-task
 * StatisticStore. The failure record's duration depends on the start hook having already run for
 * the same channel.
 */
package com.bytedance.geckox.statistic;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Pair;

import com.bytedance.geckox.interceptors.PatchInterceptor;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.statistic.model.PackageStatistic;
import com.bytedance.geckox.statistic.model.StatisticModel;
import com.bytedance.geckox.utils.NetUtils;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;
import com.bytedance.pipeline.listener.BaseInterceptorListener;

public final class PatchDownloadStatisticListener extends BaseInterceptorListener {

    /**
     * Used only for the network state captured at start.
     */
    public final Context context;

    public PatchDownloadStatisticListener(Context context) {
        this.context = context;
    }

    @Override
    public <T> void onInterceptorEnd(Chain<T> pipeline, Interceptor pipe) {
        super.onInterceptorEnd(pipeline, pipe);
        Pair<Uri, UpdatePackage> pair = pipeline.getInput(PatchInterceptor.class);
        PackageStatistic statistic = StatisticStore.getInstance(pipe.getTaskId()).getPackageStatistic(pair.second.getChannel());
        statistic.patchDownloadSuccess = true;
        statistic.patchDownloadEndTime = SystemClock.uptimeMillis();
    }

    @Override
    public <T> void onInterceptorStart(Chain<T> pipeline, Interceptor pipe) {
        super.onInterceptorStart(pipeline, pipe);
        Pair<Uri, UpdatePackage> pair = pipeline.getInput(PatchInterceptor.class);

        PackageStatistic statistic = StatisticStore.getInstance(pipe.getTaskId()).getPackageStatistic(pair.second.getChannel());
        // The casts throw ClassCastException if req_type is not an Integer or api_version is not a
        // String.
        statistic.requestType = (Integer) pipeline.getPipelineData("req_type");
        statistic.apiVersion = (String) pipeline.getPipelineData("api_version");
        statistic.patchUrl = pair.first.toString();
        statistic.networkState = NetUtils.getNetworkState(context);
        statistic.patchDownloadStartTime = SystemClock.uptimeMillis();
        // Records both the patch id and the full package id, so the package must carry a patch as
        // well as a full package when this step starts.
        statistic.patchId = pair.second.getPatch().getId();
        statistic.fullPackageId = pair.second.getFullPackage().getId();
        statistic.channel = pair.second.getChannel();
    }

    @Override
    public <T> void onInterceptorException(Chain<T> pipeline, Interceptor pipe, Throwable throwable) {
        super.onInterceptorException(pipeline, pipe, throwable);
        Pair<Uri, UpdatePackage> pair = pipeline.getInput(PatchInterceptor.class);
        PackageStatistic statistic = StatisticStore.getInstance(pipe.getTaskId()).getPackageStatistic(pair.second.getChannel());
        String url = pair.first.toString();

        statistic.patchDownloadSuccess = false;
        statistic.patchDownloadEndTime = SystemClock.uptimeMillis();
        // For example, a start at 5000 and a failure at 5320 give a 320 ms record. Every failure
        // appends a new record, so repeated attempts build up a list.
        long t = statistic.patchDownloadEndTime - statistic.patchDownloadStartTime;
        statistic.patchDownloadFailRecords.add(new StatisticModel.PackageStatisticModel.DownloadFailRecords(url, throwable.getMessage(), t));
    }
}
