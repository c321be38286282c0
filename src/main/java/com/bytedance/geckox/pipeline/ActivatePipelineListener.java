/*
 * Forwards activation outcomes for one package to listeners. Both hooks read the package from the
 * chain's input under PackageKey, so the chain must hold one there before an interceptor ends or
 * fails. The end of an interceptor becomes onActivateSuccess and an error becomes onActivateFail.
 * In each case the listener given at construction hears first, followed by every listener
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

public final class ActivatePipelineListener extends BasePipelineListener {

    public final GeckoUpdateListener listener;

    public ActivatePipelineListener(GeckoUpdateListener activateListener) {
        this.listener = activateListener;
    }

    @Override
    public <T> void onInterceptorEnd(Chain<T> chain, Interceptor stage) {
        super.onInterceptorEnd(chain, stage);
        UpdatePackage updatePackage = chain.getInput(PackageKey.class);
        listener.onActivateSuccess(updatePackage);

        List<GeckoUpdateListener> listeners = UpdateListenerManager.getInstance()
                                                                   .getListeners(updatePackage.getAccessKey(),
                                                                      updatePackage.getChannel());
        // Returning here skips only the registered listeners, because the constructor listener has
        // already been told.
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (GeckoUpdateListener listener : listeners) {
            listener.onActivateSuccess(updatePackage);
        }

    }

    @Override
    public <T> void onInterceptorError(Chain<T> chain, Interceptor stage, Throwable e) {
        super.onInterceptorError(chain, stage, e);
        UpdatePackage updatePackage = chain.getInput(PackageKey.class);
        // The throwable from the failing stage is passed on unchanged to every listener.
        listener.onActivateFail(updatePackage, e);

        // Uses the same access key and channel lookup as the success hook.
        List<GeckoUpdateListener> listeners = UpdateListenerManager.getInstance()
                                                                   .getListeners(updatePackage.getAccessKey(),
                                                                      updatePackage.getChannel());
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (GeckoUpdateListener listener : listeners) {
            listener.onActivateFail(updatePackage, e);
        }
    }
}
