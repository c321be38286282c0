package com.bytedance.geckox.interceptors.zip.full;

import com.bytedance.geckox.interceptors.PackageKey;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;

import java.io.File;

/** The zip is unzipped: it is deleted and the package goes on to be activated. */
public class ZipFullCompleteInterceptor extends Interceptor<File> {
    @Override
    protected Object intercept(Chain<?> chain, File zip) throws Throwable {
        zip.delete();
        return chain.proceed(chain.getOutput(PackageKey.class));
    }
}
