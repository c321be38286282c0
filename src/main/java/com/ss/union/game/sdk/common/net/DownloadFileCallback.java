package com.ss.union.game.sdk.common.net;

import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestDownload;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;

import java.io.File;

class DownloadFileCallback extends NetCallbackAdapters.DataCallback<File, ACoreRequestDownload, OkDownloadBuilder> {
    DownloadFileCallback(DownloadRequestAdapter owner, ICoreNetCallback<File, ACoreRequestDownload> callback) {
        super(owner.client, owner, callback);
    }
}
