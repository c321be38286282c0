/*
 * Singleton that answers intercepted WebView resource requests, first from the preload cache and
 * then from a lazily built offline package loader. A config is set through initConfig, and the
 * first getOffline call after that builds the WebOffline, which is then reused. Interception is
 * skipped entirely when offline is disabled, and logging needs both logEnable and a logger.
 */
package com.bytedance.webx.offline;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.falconx.WebOffline;
import com.bytedance.falconx.WebOfflineConfig;
import com.bytedance.geckox.logger.Logger;
import com.bytedance.webx.preload.PreloadCacheManager;

public class FalconManager {
  public WebOffline mOffline;
  public WebOfflineConfig webOfflineConfig;
  public Logger mLogger;
  public boolean offlineEnable = true;
  public boolean logEnable = false;

  private FalconManager() {
  }

  //初始化为静态内部类
  public static class FalconManagerHolder {
    public static final FalconManager instance = new FalconManager();

    public static FalconManager getInstance() {
      return instance;
    }
  }

  /**
   * 减少同步开销，通过FalconManagerHolder 来获得instance，已经加载好了instance
   * 同时也确保了只有一个instance存在
   */
  public static FalconManager getInstance(){
    return FalconManagerHolder.getInstance();
  }

  public Logger getLogger() {
    return mLogger;
  }

  public WebOffline getOffline() {
    // Builds only once a config exists; with no config it returns null on each call, and a later
    // initConfig does not replace an instance that is already built.
    if (null == this.mOffline && null != this.webOfflineConfig) {
      this.mOffline = new WebOffline(this.webOfflineConfig);
    }
    return this.mOffline;
  }

  public void initConfig(WebOfflineConfig webOfflineConfig) {
    this.webOfflineConfig = webOfflineConfig;
  }

  public boolean isOfflineEnable() {
    return offlineEnable;
  }

  public void setLogger(Logger logger){
    mLogger = logger;
  }

  public void setOfflineEnable(boolean enable) {
    offlineEnable = enable;
  }

  public WebResourceResponse shouldInterceptRequest(WebView webView, String str){
    if (!offlineEnable) {
      return null;
    }
    WebOffline offline;
    WebResourceResponse response = null;
    String mimeType = null;

    // fetch from falcon
    offline = getOffline();
    // The preload cache is checked even when the offline loader is null, and a hit returns without
    // logging.
    WebResourceResponse webResourceResponse = PreloadCacheManager.getInstance().getWebResourceResponse(str);
    if(webResourceResponse != null){
      Log.e("falcon manager", "get resource from preload");
      return webResourceResponse;
    }

    // An empty URL skips the offline lookup, leaving the response null.
    if (null != offline && !TextUtils.isEmpty(str)) {
      response = offline.shouldInterceptRequest(webView, str);
    }
    if (null != response) {
      mimeType = response.getMimeType();
    }
    if (logEnable && null != mLogger) {
      mLogger.d("shouldInterceptRequest", "[mimeType: " + mimeType + "] [url: " + str + "]");
    }
    return response;
  }
}
