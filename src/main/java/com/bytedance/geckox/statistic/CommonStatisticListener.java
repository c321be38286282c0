/*
 * Reports one package's collected statistics when a pipeline chain ends, when the chain fails as a
 * whole, or when a single interceptor throws. Each hook finds the package from the UpdatePackage
 * the chain stored under FailedPackageKey. It uses that package's channel to look up the matching
 * PackageStatistic in the per-task StatisticStore. It then passes that record, with the shared
 * Common data, to StatisticReporter.
 */
package com.bytedance.geckox.statistic;

import com.bytedance.geckox.interceptors.FailedPackageKey;
import com.bytedance.geckox.model.Common;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.statistic.model.PackageStatistic;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;
import com.bytedance.pipeline.listener.BaseInterceptorListener;

public final class CommonStatisticListener extends BaseInterceptorListener {

    /**
     * Shared parameters passed unchanged to every report call.
     */
    public final Common common;

    public CommonStatisticListener(Common common) {
        this.common = common;
    }

    @Override
    public <T> void onChainException(Chain<T> pipeline, Interceptor pipe, Throwable throwable) {
        super.onChainException(pipeline, pipe, throwable);
        // Relies on the chain having stored an UpdatePackage under FailedPackageKey; that
        // package's channel picks which record in this task's store is sent.
        UpdatePackage failedPackage = pipeline.getInterceptorData(FailedPackageKey.class);
        PackageStatistic packageStatistic = StatisticStore.getInstance(pipe.getTaskId()).getPackageStatistic(failedPackage.getChannel());
        StatisticReporter.report(packageStatistic, common);
    }

    @Override
    public <T> void onInterceptorException(Chain<T> pipeline, Interceptor pipe, Throwable throwable) {
        super.onInterceptorException(pipeline, pipe, throwable);
        UpdatePackage failedPackage = pipeline.getInterceptorData(FailedPackageKey.class);
        PackageStatistic packageStatistic = StatisticStore.getInstance(pipe.getTaskId()).getPackageStatistic(failedPackage.getChannel());
        StatisticReporter.report(packageStatistic, common);
    }

    @Override
    public <T> void onChainEnd(Chain<T> pipeline, Interceptor pipe) {
        super.onChainEnd(pipeline, pipe);
        UpdatePackage failedPackage = pipeline.getInterceptorData(FailedPackageKey.class);
        PackageStatistic packageStatistic = StatisticStore.getInstance(pipe.getTaskId()).getPackageStatistic(failedPackage.getChannel());
        StatisticReporter.report(packageStatistic, common);
    }
}
