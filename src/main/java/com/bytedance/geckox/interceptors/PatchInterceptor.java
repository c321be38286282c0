package com.bytedance.geckox.interceptors;

public class PatchInterceptor extends UnsupportedPackageInterceptor {
}
