package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestDownload;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

class A2Closure8x3 extends NetCallbackAdapters.DataCallback<String, ACoreRequestDownload, OkDownloadBuilder> {
    A2Closure8x3(DownloadRequestAdapter owner, ICoreNetCallback<String, ACoreRequestDownload> callback) {
        super(owner.client, owner, callback);
    }
}
