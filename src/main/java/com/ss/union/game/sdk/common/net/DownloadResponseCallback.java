package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestDownload;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;

class DownloadResponseCallback extends NetCallbackAdapters.HttpCallback<ACoreRequestDownload, OkDownloadBuilder> {
    DownloadResponseCallback(DownloadRequestAdapter owner, ICoreNetCallback<CoreHttpResponse, ACoreRequestDownload> callback) {
        super(owner.client, owner, callback);
    }
}
