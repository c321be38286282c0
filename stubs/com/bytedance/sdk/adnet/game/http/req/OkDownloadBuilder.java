/*
 * Stand-in for ByteDance adnet (the game SDK's network library, a re-packaged okhttp; not served by any
 * registry): a thin layer over okhttp3 from Maven. A GET request whose body is saved to a file.
 */
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Request;

public class OkDownloadBuilder extends NetBuilder<OkDownloadBuilder> {

    public OkDownloadBuilder(NetClient client) {
        super(client);
    }

    @Override
    protected void applyMethod(Request.Builder builder) {
        builder.get();
    }

    private static Parser<File> toFile(final File file) {
        return new Parser<File>() {
            @Override
            public File parse(okhttp3.Response response, byte[] body, String text) throws Exception {
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
                return file;
            }
        };
    }

    public NetResponse<File, OkDownloadBuilder> download(File file) {
        return execute(toFile(file));
    }

    public void download(File file, NetCallback<File, OkDownloadBuilder> callback) {
        enqueue(toFile(file), callback);
    }
}
