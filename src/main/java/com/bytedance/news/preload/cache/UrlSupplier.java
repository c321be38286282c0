/*
 * Supplies a list of URLs through a single getUrls call.
 */
package com.bytedance.news.preload.cache;

import java.util.List;

public interface UrlSupplier {

    List<String> getUrls();
}
