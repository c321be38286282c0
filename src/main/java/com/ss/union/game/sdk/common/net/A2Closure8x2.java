package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestDownload;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;

class A2Closure8x2 extends NetCallbackAdapters.HttpCallback<ACoreRequestDownload, OkDownloadBuilder> {
    A2Closure8x2(DownloadRequestAdapter owner, ICoreNetCallback<CoreHttpResponse, ACoreRequestDownload> callback) {
        super(owner.client, owner, callback);
    }
}
