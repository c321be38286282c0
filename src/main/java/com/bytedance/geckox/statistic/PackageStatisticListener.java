/*
 * Sends the whole per-task StatisticStore through StatisticReporter.reportStore when the watched
 * chain ends, when it throws as a whole, or when an interceptor throws. Each hook reports on its
 * own, so reportStore is called once for every hook that fires.
 */
package com.bytedance.geckox.statistic;

import android.content.Context;

import com.bytedance.geckox.model.Common;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;
import com.bytedance.pipeline.listener.BaseInterceptorListener;

public final class PackageStatisticListener extends BaseInterceptorListener {

    /**
     * Passed on to the report; this class reads nothing from it.
     */
    public final Context context;
    public final Common common;

    public PackageStatisticListener(Context context, Common common) {
        this.context = context;
        this.common = common;
    }

    @Override
    public <T> void onChainEnd(Chain<T> pipeline, Interceptor pipe) {
        super.onChainEnd(pipeline, pipe);
        StatisticReporter.reportStore(context, common, StatisticStore.getInstance(pipe.getTaskId()));
    }

    @Override
    public <T> void onInterceptorException(Chain<T> pipeline, Interceptor pipe, Throwable throwable) {
        super.onInterceptorException(pipeline, pipe, throwable);
        StatisticReporter.reportStore(context, common, StatisticStore.getInstance(pipe.getTaskId()));
    }

    @Override
    public <T> void onChainException(Chain<T> pipeline, Interceptor pipe, Throwable throwable) {
        super.onChainException(pipeline, pipe, throwable);
        StatisticReporter.reportStore(context, common, StatisticStore.getInstance(pipe.getTaskId()));
    }
}
