/*
 * Reports a successful update once the whole chain finishes, using onChainEnd rather than a
 * per-interceptor hook. The chain output under UpdateResultKey is a Pair of the package and a
 * Long, and both halves are forwarded.
 */
package com.bytedance.geckox.pipeline;

import android.util.Pair;

import com.bytedance.geckox.interceptors.UpdateResultKey;
import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.listener.UpdateListenerManager;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;
import com.bytedance.pipeline.listener.BasePipelineListener;

import java.util.List;

public final class UpdateSuccessPipelineListener extends BasePipelineListener {

    public final GeckoUpdateListener listener;

    public UpdateSuccessPipelineListener(GeckoUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public <T> void onChainEnd(Chain<T> chain, Interceptor stage) {
        super.onChainEnd(chain, stage);
        Pair<UpdatePackage, Long> update = chain.getOutput(UpdateResultKey.class);
        // The Pair must be present with a non-null first element, since the channel and access key
        // come from it.
        UpdatePackage updatePackage = update.first;
        String channel = updatePackage.getChannel();
        // As with failures, each listener gets the channel form first and the package form second,
        // both with the same Long.
        listener.onUpdateSuccess(channel, update.second);
        listener.onUpdateSuccess(updatePackage, update.second);
        List<GeckoUpdateListener> listeners = UpdateListenerManager.getInstance()
                                                                   .getUpdateListeners(updatePackage.getAccessKey(), channel);
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (GeckoUpdateListener listener : listeners) {
            listener.onUpdateSuccess(channel, update.second);
            listener.onUpdateSuccess(updatePackage, update.second);
        }
    }
}
