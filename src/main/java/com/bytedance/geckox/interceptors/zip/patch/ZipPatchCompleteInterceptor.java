package com.bytedance.geckox.interceptors.zip.patch;

import com.bytedance.geckox.interceptors.UnsupportedPackageInterceptor;

public class ZipPatchCompleteInterceptor extends UnsupportedPackageInterceptor {
}
