package com.bytedance.webx.precreate.api;

import com.bytedance.webx.precreate.model.PreCreateInfo;

/**
 * 将预创建与核心WebView读写本地Cache的监控封装成一个接口
 */
public interface IPreCreateMonitor {
    /**
     * 从Cache中取WebView，这个动作成功还是失败。
     * @param preCreate  是否为预创建
     * @param cache      是否与缓存有关
     * @param spend      耗时
     * @param preCreateInfo 预创建信息
     */
    void monitorGetWebViewCache(boolean preCreate, boolean cache, long spend, PreCreateInfo preCreateInfo);

}
