package com.bytedance.geckox.net;

import com.bytedance.geckox.buffer.stream.ChunkWriter;
import com.bytedance.geckox.utils.CloseableUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DefaultNetWork implements INetWork {
    public OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
    public OkHttpClient mDownloadClient = mClient.newBuilder().readTimeout(30, TimeUnit.SECONDS).build();

    @Override
    public PostResponse doPost(String url, String body, Map<String, String> headers) throws Exception {
        Request.Builder builder = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body));
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                builder.addHeader(h.getKey(), h.getValue());
            }
        }
        try (Response response = mClient.newCall(builder.build()).execute()) {
            Map<String, String> answerHeaders = new HashMap<>();
            for (String name : response.headers().names()) {
                answerHeaders.put(name, response.header(name));
            }
            return new PostResponse(answerHeaders, response.body() == null ? null : response.body().string(),
                    response.code(), response.message());
        }
    }

    @Override
    public void downloadFile(String url, long offset, ChunkWriter writer) throws Exception {
        Request.Builder requestBuilder = new Request.Builder().get().url(url);
        if (offset > 0) {
            requestBuilder.addHeader("Range", "bytes=" + offset + "-");
        }
        Request request = requestBuilder.build();
        InputStream is = null;
        try (Response response = mDownloadClient.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new RuntimeException("download failed, code: " + response.code());
            }
            is = response.body().byteStream();
            byte[] buffer = new byte[2048];
            long position = offset;
            int length;
            while ((length = is.read(buffer)) != -1) {
                writer.write(position, buffer, 0, length);
                position += length;
            }
            writer.flush();
        } finally {
            CloseableUtils.close(is);
        }
    }
}
