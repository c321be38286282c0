package com.bytedance.geckox.interceptors;

import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;

/** A stage of the patch and single-file updates, which these updates do not take (DownloadInterceptor refuses them). */
public abstract class UnsupportedPackageInterceptor extends Interceptor<Object> {
    @Override
    protected Object intercept(Chain<?> chain, Object input) throws Throwable {
        throw new UnsupportedOperationException(getClass().getSimpleName() + ": only full zip packages are taken");
    }
}
