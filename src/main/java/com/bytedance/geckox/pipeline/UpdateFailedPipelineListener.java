/*
 * Reports an update failure for the package held as the chain's input under FailedPackageKey. Each
 * listener receives two callbacks: first the channel with the throwable, then the whole package.
 * The constructor listener is called first, followed by the listeners that getUpdateListeners
 * returns for the access key and channel.
 */
package com.bytedance.geckox.pipeline;

import com.bytedance.geckox.interceptors.FailedPackageKey;
import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.listener.UpdateListenerManager;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;
import com.bytedance.pipeline.listener.BasePipelineListener;

import java.util.List;

public final class UpdateFailedPipelineListener extends BasePipelineListener {

    public final GeckoUpdateListener listener;

    public UpdateFailedPipelineListener(GeckoUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public <T> void onInterceptorError(Chain<T> chain, Interceptor stage, Throwable e) {
        super.onInterceptorError(chain, stage, e);
        UpdatePackage updatePackage = chain.getInput(FailedPackageKey.class);
        String channel = updatePackage.getChannel();
        listener.onUpdateFailed(channel, e);
        listener.onUpdateFailed(updatePackage, e);
        List<GeckoUpdateListener> listeners = UpdateListenerManager.getInstance()
                                                                   .getUpdateListeners(updatePackage.getAccessKey(), channel);
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (GeckoUpdateListener listener : listeners) {
            // For each listener, the channel callback comes first and the package callback second.
            listener.onUpdateFailed(channel, e);
            listener.onUpdateFailed(updatePackage, e);
        }
    }
}
