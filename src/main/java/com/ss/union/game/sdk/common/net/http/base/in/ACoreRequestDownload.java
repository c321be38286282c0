package com.ss.union.game.sdk.common.net.http.base.in;

import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

import java.io.File;

public abstract class ACoreRequestDownload implements ICoreNetRequest<ACoreRequestDownload> {

    @Override
    public String method() {
        return "GET";
    }

    /**
     * 下载到指定文件，异步
     */
    public abstract void download(File file, ICoreNetCallback<File, ACoreRequestDownload> callback);

    /**
     * 下载到指定文件，同步
     */
    public abstract CoreNetResponse<File, ACoreRequestDownload> download(File file);
}
