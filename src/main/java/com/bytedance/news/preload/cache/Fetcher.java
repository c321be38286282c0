/*
 * The abstraction FetcherJob calls to turn an OkHttp Request into SourceData.
 */
package com.bytedance.news.preload.cache;

import okhttp3.Request;

public interface Fetcher {

    SourceData fetch(Request req);
}
