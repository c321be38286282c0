package com.bytedance.news.preload.cache;

import java.util.Collections;
import java.util.List;

/** No host filter: every http(s) host may be preloaded. */
class DefaultHostFilter implements UrlSupplier {
    @Override
    public List<String> getUrls() {
        return Collections.emptyList();
    }
}
