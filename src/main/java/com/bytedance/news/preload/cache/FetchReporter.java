/*
 * Passes fetch outcomes to the FetchCallback registered on TTPreload, if there is one, and turns a
 * start timestamp into an elapsed duration. The negative constants are error codes that
 * OkHttpFetcher sends in place of an HTTP status.
 */
package com.bytedance.news.preload.cache;

@SuppressWarnings({"WeakerAccess","unused"})
public class FetchReporter {

  static int ERROR_NULL_REQUEST = -1000;
  static int ERROR_CODE_1001 = -1001;
  static int  ERROR_CODE_1002 = -1002;
  static int ERROR_NULL_URL= -1003;
  static int ERROR_CODE_1004 = -1004;
  static int ERROR_IO = -10000;

  static void report(int bytes, String url, boolean success, int errorCode, long start) {
    report(bytes, url, success, errorCode, start, null);
  }

  static void report(int bytes, String url, boolean success, int errorCode, long start, Throwable
          throwable) {
   // start must come from System.currentTimeMillis, the same clock, or the duration is
   // meaningless.
   long time = System.currentTimeMillis() - start;
   FetchCallback callback = TTPreload.getInstance().getFetcherResultCallback();
   if (callback != null) {
     callback.onResult(bytes, url, success, errorCode, time, throwable);
   }
  }
}
