package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestDownload;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import org.json.JSONArray;

class DownloadJsonArrayCallback extends NetCallbackAdapters.DataCallback<JSONArray, ACoreRequestDownload, OkDownloadBuilder> {
    DownloadJsonArrayCallback(DownloadRequestAdapter owner, ICoreNetCallback<JSONArray, ACoreRequestDownload> callback) {
        super(owner.client, owner, callback);
    }
}
