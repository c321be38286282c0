/*
 * Reports the result of the server version check to the single listener given at construction. At
 * interceptor end, the requested packages are read from the chain input under resultKey and
 * grouped by access key. They are then sent with the version map from the chain output under the
 * same key. On error, that output map goes to one of two failure callbacks, chosen by exception
 * type, and registered listeners are not consulted.
 */
package com.bytedance.geckox.pipeline;

import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;
import com.bytedance.pipeline.exception.RequestInterceptException;
import com.bytedance.pipeline.listener.BasePipelineListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CheckServerVersionPipelineListener extends BasePipelineListener {

    public final Class resultKey;
    public final GeckoUpdateListener listener;

    public CheckServerVersionPipelineListener(Class resultKey, GeckoUpdateListener listener) {
        this.resultKey = resultKey;
        this.listener = listener;
    }

    @Override
    public <T> void onInterceptorEnd(Chain<T> chain, Interceptor stage) {
        super.onInterceptorEnd(chain, stage);
        // The input under resultKey is cast to a package list without a check, so it must hold
        // one.
        List<UpdatePackage> request = (List<UpdatePackage>) chain.getInput(resultKey);
        Map<String, Long> result = chain.getOutput(resultKey);

        // Group the requested packages by access key.
        Map<String, List<UpdatePackage>> updatePackages = new HashMap<>();
        // Groups keep request order, so packages A and B with key k1 and C with key k2 give {k1:
        // [A, B], k2: [C]}. A package listed twice appears twice.
        for (UpdatePackage updatePackage : request) {
            String accessKey = updatePackage.getAccessKey();
            List<UpdatePackage> updatePackageList = updatePackages.get(accessKey);
            if (updatePackageList == null) {
                updatePackageList = new ArrayList<>();
            }
            updatePackageList.add(updatePackage);
            updatePackages.put(accessKey, updatePackageList);
        }
        listener.onCheckServerVersionSuccess(result, updatePackages);
    }

    @Override
    public <T> void onInterceptorError(Chain<T> chain, Interceptor stage, Throwable e) {
        super.onInterceptorError(chain, stage, e);
        Map<String, Long> result = chain.getOutput(resultKey);
        // An intercepted request carries a code that goes to onCheckRequestIntercept, and any
        // other throwable counts as a plain failure.
        if (e instanceof RequestInterceptException) {
            listener.onCheckRequestIntercept(((RequestInterceptException) e).getCode(), result, e);
        } else {
            listener.onCheckServerVersionFail(result, e);
        }
    }
}
