/*
 * Tracks the download of one package through its interceptor. Start, end and error map to
 * onUpdateStart, onDownloadSuccess and onDownloadFail. Unlike the activation listeners, each hook
 * reads the package from the chain's output under PackageKey, so that output must already be set
 * when the stage starts. Every hook notifies the constructor listener first and then each listener
 * registered for the package's access key and channel.
 */
package com.bytedance.geckox.pipeline;

import com.bytedance.geckox.interceptors.PackageKey;
import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.listener.UpdateListenerManager;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;
import com.bytedance.pipeline.listener.BasePipelineListener;

import java.util.List;

public final class DownloadPipelineListener extends BasePipelineListener {

    public final GeckoUpdateListener listener;

    public DownloadPipelineListener(GeckoUpdateListener downloadListener) {
        this.listener = downloadListener;
    }

    @Override
    public <T> void onInterceptorStart(Chain<T> chain, Interceptor stage) {
        super.onInterceptorStart(chain, stage);
        UpdatePackage updatePackage = chain.getOutput(PackageKey.class);
        listener.onUpdateStart(updatePackage);

        List<GeckoUpdateListener> listeners = UpdateListenerManager.getInstance()
                                                                   .getListeners(updatePackage.getAccessKey(),
                                                                      updatePackage.getChannel());
        // A null or empty registry result leaves only the constructor listener notified.
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (GeckoUpdateListener listener : listeners) {
            listener.onUpdateStart(updatePackage);
        }
    }

    @Override
    public <T> void onInterceptorError(Chain<T> chain, Interceptor stage, Throwable e) {
        super.onInterceptorError(chain, stage, e);
        // The package must be non-null, because getAccessKey is called on it after the constructor
        // listener has already been told.
        UpdatePackage updatePackage = chain.getOutput(PackageKey.class);
        // The throwable is forwarded unchanged, first to the constructor listener and then to each
        // registered one.
        listener.onDownloadFail(updatePackage, e);
        List<GeckoUpdateListener> listeners = UpdateListenerManager.getInstance()
                                                                   .getListeners(updatePackage.getAccessKey(),
                                                                      updatePackage.getChannel());
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (GeckoUpdateListener listener : listeners) {
            listener.onDownloadFail(updatePackage, e);
        }

    }

    @Override
    public <T> void onInterceptorEnd(Chain<T> chain, Interceptor stage) {
        super.onInterceptorEnd(chain, stage);
        UpdatePackage updatePackage = chain.getOutput(PackageKey.class);
        // Success is reported with the package as the only argument.
        listener.onDownloadSuccess(updatePackage);
        List<GeckoUpdateListener> listeners = UpdateListenerManager.getInstance()
                                                                   .getListeners(updatePackage.getAccessKey(),
                                                                      updatePackage.getChannel());
        // This is the same guard as in the other hooks, so registered listeners are skipped when
        // none are found.
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (GeckoUpdateListener listener : listeners) {
            listener.onDownloadSuccess(updatePackage);
        }
    }
}
