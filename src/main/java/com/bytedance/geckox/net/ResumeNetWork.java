/*
 * Resumable download: the count of bytes already written is kept in a breakpoint file, sent as the
 * Range start and advanced after each chunk. A finished download resets and deletes that file; a
 * failed one leaves it, so the next call for the same URL path continues from the saved offset.
 * Chunks go to the ChunkWriter at absolute positions, so bytes fetched again land where they were
 * before.
 */
package com.bytedance.geckox.net;

import android.content.Context;
import android.net.Uri;

import com.bytedance.geckox.buffer.stream.ChunkWriter;
import com.bytedance.geckox.logger.GeckoLogger;
import com.bytedance.geckox.utils.CloseableUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.RandomAccessFile;

import okhttp3.Request;
import okhttp3.Response;

public class ResumeNetWork extends DefaultNetWork {
    public File breakPointDir;

    public ResumeNetWork(Context context) {
        breakPointDir = new File(context.getFilesDir(), "gecko-resume-net-work");
        breakPointDir.mkdirs();
    }

    /**
     * The stored position is zeroed before the delete so a restart begins at 0 even when delete
     * fails.
     */
    private void reset(File breakPointFile, RandomAccessFile raf) {
        if (raf != null) {
            try {
                raf.seek(0L);
                raf.writeLong(0L);
            } catch (Exception e) {
                GeckoLogger.w("gecko-debug-tag", "resume-network-reset:", e);
            }
        }
        if (breakPointFile != null) {
            boolean ret = breakPointFile.delete();
            if (!ret) {
                GeckoLogger.d("gecko-debug-tag", "delete break point file failed", breakPointFile.getAbsolutePath());
            }
        }
        CloseableUtils.close(raf);
    }

    @Override
    public void downloadFile(String url, long start, ChunkWriter chunkWriter) throws Exception {
        RandomAccessFile raf = null;
        File breakPointFile = null;
        long position = 0;
        try {
            // Only the URL path names the file, so query strings are ignored; "/pkg/a.zip" becomes
            // "-pkg-a.zip".
            String name = Uri.parse(url).getPath().replace("/", "-");
            breakPointFile = new File(breakPointDir, name);
            raf = new RandomAccessFile(breakPointFile, "rw");
            // An empty file means no saved progress; otherwise its first eight bytes hold the
            // offset as a long.
            if (raf.length() == 0) {
                position = 0;
            } else {
                position = raf.readLong();
            }
        } catch (Exception e) {
            // If the file could not be opened, raf stays null and progress is not saved during
            // this download.
            position = 0;
            GeckoLogger.w("gecko-debug-tag", "read break point failed:" + url, e);
        }
        BufferedInputStream is = null;
        int code = 0;
        try {
            // Example: with 4096 bytes saved the request asks for bytes=4096- and the first chunk
            // is written at position 4096.
            Request request = new Request.Builder().get().url(url).addHeader("RANGE", "bytes=" + position + "-").build();
            Response response = mDownloadClient.newCall(request).execute();
            code = response.code();
            if (!response.isSuccessful()) {
                response.close();
                throw new Exception("unexpected response status");
            }
            is = new BufferedInputStream(response.body().byteStream());
            byte[] buffer = new byte[2048];
            int length;
            while ((length = is.read(buffer, 0, 2048)) != -1) {
                chunkWriter.write(position, buffer, 0, length);
                // The chunk is flushed before the new position is saved, so the saved offset does
                // not run ahead of flushed data.
                chunkWriter.flush();
                position += length;
                if (raf != null) {
                    try {
                        raf.seek(0L);
                        raf.writeLong(position);
                    } catch (Exception e) {
                        GeckoLogger.w("gecko-debug-tag", "write break point failed", e);
                    }
                }
            }
            reset(breakPointFile, raf);
        } catch (Exception e) {
            // code stays 0 when the failure came before any response arrived.
            throw new RuntimeException("downloadFile failed, code: " + code + ", url:" + url + ", caused by:" + e.getMessage(), e);
        } finally {
            CloseableUtils.close(is);
        }
    }
}
