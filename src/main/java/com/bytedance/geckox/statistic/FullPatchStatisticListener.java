/*
 * Records the outcome of a patch stage in the per-task package record, found by the channel of the
 * UpdatePackage in the pipeline's PatchInterceptor input. Finishing sets patchSuccess and
 * patchEndTime; throwing clears patchSuccess and stores the error message and patchEndTime.
 * ZipPatchStatisticListener writes the same patchSuccess and patchEndTime fields, so when both run
 * for one channel in one task, the later hook's values remain.
 */
package com.bytedance.geckox.statistic;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Pair;

import com.bytedance.geckox.interceptors.PatchInterceptor;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.statistic.model.PackageStatistic;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;
import com.bytedance.pipeline.listener.BaseInterceptorListener;

public final class FullPatchStatisticListener extends BaseInterceptorListener {

    @Override
    public <T> void onInterceptorEnd(Chain<T> pipeline, Interceptor pipe) {
        super.onInterceptorEnd(pipeline, pipe);
        Pair<Uri, UpdatePackage> pair = pipeline.getInput(PatchInterceptor.class);
        PackageStatistic statistic = StatisticStore.getInstance(pipe.getTaskId()).getPackageStatistic(pair.second.getChannel());
        statistic.patchSuccess = true;
        statistic.patchEndTime = SystemClock.uptimeMillis();
    }

    @Override
    public <T> void onInterceptorException(Chain<T> pipeline, Interceptor pipe, Throwable throwable) {
        super.onInterceptorException(pipeline, pipe, throwable);
        Pair<Uri, UpdatePackage> pair = pipeline.getInput(PatchInterceptor.class);
        PackageStatistic statistic = StatisticStore.getInstance(pipe.getTaskId()).getPackageStatistic(pair.second.getChannel());
        statistic.patchSuccess = false;
        statistic.patchErrorMessage = throwable.getMessage();
        statistic.patchEndTime = SystemClock.uptimeMillis();
    }
}
