/*
 * Runs a cache check for a request: if RequestEquality finds the request and entry consistent in
 * both directions, success is posted, otherwise the request is queued in PreloadQueueManager,
 * marked status 4 and its result posted.
 */
package com.bytedance.news.preload.cache;

class CacheCheckTask extends PreloadTask {

    private CacheStore entry;

    CacheCheckTask(PreloadRequest request, PreloadDispatcher scheduler,
                   CacheStore entry) {
        super(request, scheduler);
        this.entry = entry;
    }

    @Override
    public void run() {
        boolean valid = RequestEquality.checkRequest(request, entry);
        valid = valid && RequestEquality.checkCache(entry, request);
        if (valid) {
            scheduler.postNotifySuccess(request);
        } else {
            PreloadQueueManager.getInstance().enqueue(request);
            request.setStatus(4);
            scheduler.postResult(request);
        }
    }
}
