package com.bytedance.news.preload.cache;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.Map;

/** Stores a fetched answer in the cache (a template's also in the template database), then reports success. */
class PreloadSuccessJob extends PreloadTask {
    private final CacheStore cache;

    PreloadSuccessJob(PreloadRequest request, PreloadDispatcher scheduler, CacheStore cache) {
        super(request, scheduler);
        this.cache = cache;
    }

    @Override
    public void run() {
        SourceData data = request.getSourceData();
        if (data == null) {
            scheduler.postFailed(request);
            return;
        }
        Map<String, String> headers = data.getHeaders();
        headers.put("fetch_url", request.getUrl());
        headers.put("fetch_tag", request.getTag());
        data.setHeaders(new Gson().toJson(headers));
        if (!cache.put(request.getKey(), data)) {
            data.close();
            scheduler.postFailed(request);
            return;
        }
        data.close();
        if (request instanceof TemplateRequest) {
            TemplateRequest template = (TemplateRequest) request;
            if (!TextUtils.isEmpty(template.getTemplateId())) {
                long cacheTime = request.getCacheTimeMs() > 0 ? request.getCacheTimeMs() : 1000L * 60 * 60 * 24;
                TemplateCacheManager.getInstance(TTPreload.getInstance().getContext()).getDao().insertAll(
                        Collections.singletonList(new PreloadRecord(request.getKey().toString(),
                                template.getTemplateId(), request.getTag(), request.getKey().toString(),
                                System.currentTimeMillis() + cacheTime)));
            }
        }
        scheduler.postNotifySuccess(request);
    }
}
