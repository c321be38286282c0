/*
 * Network contract for a POST that returns a PostResponse and for a download from a byte offset
 * into a ChunkWriter.
 */
package com.bytedance.geckox.net;

import com.bytedance.geckox.buffer.stream.ChunkWriter;

import java.util.Map;

public interface INetWork {
    PostResponse doPost(String url, String body, Map<String, String> headers) throws Exception;

    void downloadFile(String url, long offset, ChunkWriter writer) throws Exception;
}
