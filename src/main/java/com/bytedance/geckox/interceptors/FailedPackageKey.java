package com.bytedance.geckox.interceptors;

import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;

/** Keeps the package whose update may fail; its listeners hear every failure after it. */
public class FailedPackageKey extends Interceptor<UpdatePackage> {
    @Override
    protected Object intercept(Chain<?> chain, UpdatePackage pkg) throws Throwable {
        return chain.proceed(pkg);
    }
}
