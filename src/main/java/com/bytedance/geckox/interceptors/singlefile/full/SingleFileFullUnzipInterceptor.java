package com.bytedance.geckox.interceptors.singlefile.full;

import com.bytedance.geckox.interceptors.UnsupportedPackageInterceptor;

public class SingleFileFullUnzipInterceptor extends UnsupportedPackageInterceptor {
}
