/*
 * Attaches a statistics listener to each pipeline interceptor class through InterceptorRegistry,
 * so the update flow fills and reports the per-task StatisticStore as it runs. Every register call
 * gets a new listener from StatisticListenerFactory. The listeners hold only their Context or
 * Common, so all shared records live in the store. The single-file and zip flows receive parallel
 * sets of listeners.
 */
package com.bytedance.geckox.statistic;

import android.content.Context;

import com.bytedance.geckox.interceptors.FailedPackageKey;
import com.bytedance.geckox.interceptors.UpdateTaskInterceptor;
import com.bytedance.geckox.interceptors.singlefile.full.SingleFileFullApplyInterceptor;
import com.bytedance.geckox.interceptors.singlefile.full.SingleFileFullDownloadInterceptor;
import com.bytedance.geckox.interceptors.singlefile.full.SingleFileFullUnzipInterceptor;
import com.bytedance.geckox.interceptors.singlefile.full.SingleFileFullVerifyInterceptor;
import com.bytedance.geckox.interceptors.singlefile.patch.SingleFilePatchApplyInterceptor;
import com.bytedance.geckox.interceptors.singlefile.patch.SingleFilePatchCompleteInterceptor;
import com.bytedance.geckox.interceptors.singlefile.patch.SingleFilePatchDownloadInterceptor;
import com.bytedance.geckox.interceptors.singlefile.patch.SingleFilePatchFetchInterceptor;
import com.bytedance.geckox.interceptors.singlefile.patch.SingleFilePatchUnzipInterceptor;
import com.bytedance.geckox.interceptors.singlefile.patch.SingleFilePatchVerifyInterceptor;
import com.bytedance.geckox.interceptors.zip.full.ZipFullCompleteInterceptor;
import com.bytedance.geckox.interceptors.zip.full.ZipFullDownloadInterceptor;
import com.bytedance.geckox.interceptors.zip.full.ZipFullUnzipInterceptor;
import com.bytedance.geckox.interceptors.zip.full.ZipFullVerifyInterceptor;
import com.bytedance.geckox.interceptors.zip.patch.ZipPatchApplyInterceptor;
import com.bytedance.geckox.interceptors.zip.patch.ZipPatchCompleteInterceptor;
import com.bytedance.geckox.interceptors.zip.patch.ZipPatchDownloadInterceptor;
import com.bytedance.geckox.interceptors.zip.patch.ZipPatchFetchInterceptor;
import com.bytedance.geckox.interceptors.zip.patch.ZipPatchUnzipInterceptor;
import com.bytedance.geckox.interceptors.zip.patch.ZipPatchVerifyInterceptor;
import com.bytedance.geckox.listener.InterceptorRegistry;
import com.bytedance.geckox.model.Common;

public class ListenerRegistrar {

    /**
     * The context feeds the network-state lookups in the download listeners; common goes to the
     * listeners that send reports.
     */
    public static void registerListeners(Context context, Common common) {
        // The task-level listener sends the whole store for the task when the update chain ends or
        // fails.
        InterceptorRegistry.register(UpdateTaskInterceptor.class, StatisticListenerFactory.createPackageListener(context, common));
        // Registered under FailedPackageKey rather than an interceptor, this listener reports the
        // single package the chain stored as failed.
        InterceptorRegistry.register(FailedPackageKey.class, StatisticListenerFactory.createCommonListener(common));
        // The fetch and download steps both get PatchDownloadStatisticListener, which writes the
        // same patchDownload fields. For one channel in one task, the later step's start time
        // therefore replaces the earlier one.
        InterceptorRegistry.register(SingleFilePatchFetchInterceptor.class, StatisticListenerFactory.createPatchDownloadListener(context));
        InterceptorRegistry.register(SingleFilePatchDownloadInterceptor.class, StatisticListenerFactory.createPatchDownloadListener(context));
        InterceptorRegistry.register(SingleFilePatchVerifyInterceptor.class, StatisticListenerFactory.createPatchVerifyListener());
        // createPatchApplyListener builds a PatchUnzipStatisticListener, used here on the unzip
        // step. createPatchUnzipListener builds a PatchApplyStatisticListener, used on the apply
        // step. Both write patchProcessSuccess.
        InterceptorRegistry.register(SingleFilePatchUnzipInterceptor.class, StatisticListenerFactory.createPatchApplyListener());
        InterceptorRegistry.register(SingleFilePatchApplyInterceptor.class, StatisticListenerFactory.createPatchUnzipListener());
        // createFullUnzipListener builds a FullPatchStatisticListener, so the patch complete step
        // records patchSuccess and patchEndTime.
        InterceptorRegistry.register(SingleFilePatchCompleteInterceptor.class, StatisticListenerFactory.createFullUnzipListener());
        InterceptorRegistry.register(SingleFileFullDownloadInterceptor.class, StatisticListenerFactory.createDownloadListener(context));
        InterceptorRegistry.register(SingleFileFullVerifyInterceptor.class, StatisticListenerFactory.createDownloadListener(context));
        // createFullPatchListener builds a FullDownloadStatisticListener, so the unzip step sets
        // the fullDownload fields. createFullDownloadListener builds a FullUnzipStatisticListener,
        // so the apply step sets the overall success, endTime and errorMessage.
        InterceptorRegistry.register(SingleFileFullUnzipInterceptor.class, StatisticListenerFactory.createFullPatchListener());
        InterceptorRegistry.register(SingleFileFullApplyInterceptor.class, StatisticListenerFactory.createFullDownloadListener());
        InterceptorRegistry.register(ZipPatchFetchInterceptor.class, StatisticListenerFactory.createPatchDownloadListener(context));
        InterceptorRegistry.register(ZipPatchDownloadInterceptor.class, StatisticListenerFactory.createPatchDownloadListener(context));
        InterceptorRegistry.register(ZipPatchVerifyInterceptor.class, StatisticListenerFactory.createPatchVerifyListener());
        InterceptorRegistry.register(ZipPatchUnzipInterceptor.class, StatisticListenerFactory.createPatchApplyListener());
        InterceptorRegistry.register(ZipPatchApplyInterceptor.class, StatisticListenerFactory.createPatchUnzipListener());
        // The zip complete steps use listeners that also act on chain end and chain exception, not
        // only on their own interceptor's events.
        InterceptorRegistry.register(ZipPatchCompleteInterceptor.class, StatisticListenerFactory.createZipPatchListener());
        InterceptorRegistry.register(ZipFullDownloadInterceptor.class, StatisticListenerFactory.createDownloadListener(context));
        InterceptorRegistry.register(ZipFullVerifyInterceptor.class, StatisticListenerFactory.createDownloadListener(context));
        InterceptorRegistry.register(ZipFullUnzipInterceptor.class, StatisticListenerFactory.createFullPatchListener());
        InterceptorRegistry.register(ZipFullCompleteInterceptor.class, StatisticListenerFactory.createZipDownloadListener());
    }
}
