package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestDownload;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONObject;

class DownloadApiCallback extends NetCallbackAdapters.ApiCallback<ACoreRequestDownload, OkDownloadBuilder> {
    DownloadApiCallback(DownloadRequestAdapter owner, ICoreNetCallback<JSONObject, ACoreRequestDownload> callback) {
        super(owner.client, owner, callback);
    }
}
