package com.bytedance.geckox.interceptors;

import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;

/** Keeps the package being updated. */
public class PackageKey extends Interceptor<UpdatePackage> {
    @Override
    protected Object intercept(Chain<?> chain, UpdatePackage pkg) throws Throwable {
        return chain.proceed(pkg);
    }
}
