package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestDownload;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

class DownloadStringCallback extends NetCallbackAdapters.DataCallback<String, ACoreRequestDownload, OkDownloadBuilder> {
    DownloadStringCallback(DownloadRequestAdapter owner, ICoreNetCallback<String, ACoreRequestDownload> callback) {
        super(owner.client, owner, callback);
    }
}
