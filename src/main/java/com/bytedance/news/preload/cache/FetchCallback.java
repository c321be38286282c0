package com.bytedance.news.preload.cache;

/**
 * Gets one report per fetch attempt. Duration is in milliseconds.
 */
public interface FetchCallback {
  /**
   *
   * @param contentSize 返回总内容大小
   * @param url 请求URL
   * @param success 请求是否成功
   * @param errorCode 请求错误的 errorCode
   * @param duration 请求消耗的时间
   * @param throwable 异常的堆栈信息
   */
  void onResult(int contentSize, String url, boolean success, int errorCode, long duration,
                Throwable throwable);
}
