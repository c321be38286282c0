/*
 * Builds a new statistics listener on each call, given the Context or Common it needs, for
 * ListenerRegistrar to attach to interceptors. Several method names differ from the class they
 * return. The returned class, not the method name, decides which fields a step records.
 */
package com.bytedance.geckox.statistic;

import android.content.Context;

import com.bytedance.geckox.model.Common;
import com.bytedance.pipeline.listener.BaseInterceptorListener;

public class StatisticListenerFactory {

    public static BaseInterceptorListener createPackageListener(Context context, Common common) {
        return new PackageStatisticListener(context, common);
    }

    public static BaseInterceptorListener createPatchDownloadListener(Context context) {
        return new PatchDownloadStatisticListener(context);
    }

    /**
     * Returns a FullDownloadStatisticListener, which writes the fullDownload fields.
     */
    public static BaseInterceptorListener createFullPatchListener() {
        return new FullDownloadStatisticListener();
    }

    /**
     * Returns a PatchApplyStatisticListener; createPatchApplyListener below returns the unzip
     * listener instead.
     */
    public static BaseInterceptorListener createPatchUnzipListener() {
        return new PatchApplyStatisticListener();
    }

    public static BaseInterceptorListener createPatchVerifyListener() {
        return new PatchVerifyStatisticListener();
    }

    public static BaseInterceptorListener createPatchApplyListener() {
        return new PatchUnzipStatisticListener();
    }

    public static BaseInterceptorListener createZipDownloadListener() {
        return new ZipDownloadStatisticListener();
    }

    public static BaseInterceptorListener createZipPatchListener() {
        return new ZipPatchStatisticListener();
    }

    public static BaseInterceptorListener createDownloadListener(Context context) {
        return new DownloadStatisticListener(context);
    }

    /**
     * Returns a FullPatchStatisticListener, while createFullDownloadListener below returns a
     * FullUnzipStatisticListener.
     */
    public static BaseInterceptorListener createFullUnzipListener() {
        return new FullPatchStatisticListener();
    }

    public static BaseInterceptorListener createFullDownloadListener() {
        return new FullUnzipStatisticListener();
    }

    public static BaseInterceptorListener createCommonListener(Common common) {
        return new CommonStatisticListener(common);
    }
}
