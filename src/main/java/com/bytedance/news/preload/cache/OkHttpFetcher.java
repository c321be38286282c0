/*
 * The default Fetcher, backed by its own OkHttpClient with 3-second connect, read and write
 * timeouts and redirects turned off. A successful response becomes SourceData whose headers are
 * serialised to JSON by Gson and whose body is streamed rather than buffered. The response
 * therefore stays open until that SourceData is closed. Null requests, null URLs, IO failures and
 * completed calls are reported to FetchReporter with zero bytes.
 */
package com.bytedance.news.preload.cache;

import android.util.Log;

import com.bytedance.news.preload.cache.api.Key;
import com.google.gson.Gson;

import java.io.Closeable;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Okio;
import okio.Source;

class OkHttpFetcher implements Fetcher {

  private OkHttpClient client;
  private Gson gson = new Gson();

  /**
   * Keeps the Response so that closing the data also closes the response.
   */
  static class ResponseSourceData extends SourceData {
    Response response;

    ResponseSourceData(String headers, Source source, Key dataKey, Response response) {
      super(headers, source, dataKey);
      this.response = response;
    }

    @Override
    public void close() {
      super.close();
      KeyBuilder.closeQuietly(response);
    }
  }

  OkHttpFetcher() {
    client = new OkHttpClient.Builder().connectTimeout(3, TimeUnit.SECONDS)
            .readTimeout(3, TimeUnit.SECONDS)
            .writeTimeout(3, TimeUnit.SECONDS)
            .followRedirects(false)
            .followSslRedirects(false)
            .build();
  }

  private void reportResult(String url, boolean success, int errorCode, long start) {
    FetchReporter.report(0, url, success, errorCode, start);
  }

  private void reportError(String url, boolean success, int errorCode, long start, Throwable
          throwable) {
    FetchReporter.report(0, url, success, errorCode, start, throwable);
  }

  @Override
  public SourceData fetch(Request req) {
    long start = System.currentTimeMillis();
    ResponseSourceData sourceData = null;
    if (req == null) {
      reportResult("unknown",false, FetchReporter.ERROR_NULL_REQUEST,start);
      return null;
    }
    if (req.url() == null) {
      reportResult("unknown",false, FetchReporter.ERROR_NULL_URL,start);
      return null;
    }
    try {
      Response response = client.newCall(req).execute();
      // With redirects disabled, a 3xx reply is not successful, so it is closed and fetch returns
      // null.
      if (response.isSuccessful()) {
        Map<String, String> headerMap = KeyBuilder.toMap(response.headers());
        String headerData = gson.toJson(headerMap);
        sourceData = new ResponseSourceData(headerData, Okio.source(response.body().byteStream()),
                new UrlKey(req.url().toString()), response);
      } else {
        // Unsuccessful responses are closed at once, since no SourceData will own them.
        KeyBuilder.closeQuietly(response);
      }
      reportResult(req.url().toString(), response.isSuccessful(), response.code(), start);
    } catch (IOException e) {
      e.printStackTrace();
      if (TTPreload.debugEnabled) {
        Log.d("OkHttpFetcher", "fetch error " + e.getMessage());
      }
      reportError(req.url().toString(), false, FetchReporter.ERROR_IO, start, e);
      KeyBuilder.closeQuietly((Closeable) sourceData);
    }
    return sourceData;
  }
}
