package com.bytedance.geckox.interceptors;

import android.net.Uri;
import android.util.Pair;

import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;

/** Chooses how a package is fetched: a full zip is the one kind these updates take. */
public class DownloadInterceptor extends Interceptor<Pair<Uri, UpdatePackage>> {
    @Override
    protected Object intercept(Chain<?> chain, Pair<Uri, UpdatePackage> input) throws Throwable {
        if (input.second.getPackageType() != 0 || input.second.getPatch() != null) {
            throw new UnsupportedOperationException("only full zip packages are taken, channel: " + input.second.getChannel());
        }
        return chain.proceed(input);
    }
}
