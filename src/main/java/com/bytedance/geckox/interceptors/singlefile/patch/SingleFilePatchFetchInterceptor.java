package com.bytedance.geckox.interceptors.singlefile.patch;

import com.bytedance.geckox.interceptors.UnsupportedPackageInterceptor;

public class SingleFilePatchFetchInterceptor extends UnsupportedPackageInterceptor {
}
