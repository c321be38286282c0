/*
 * Stand-in for a class of the Kuaishou ad SDK's internals (com.kwad, not served by any registry), written from the
 * calls of the first commit's com/kwad files.
 */
package com.kwad.sdk.core.network.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class Downloader {
  public static final class Result {
    public String msg;
  }

  public static boolean download(String url, File file, int maxBytes, Result result) {
    File tmp = new File(file.getPath() + ".tmp");
    HttpURLConnection connection = null;
    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      if (maxBytes > 0) {
        connection.setRequestProperty("Range", "bytes=0-" + (maxBytes - 1));
      }
      int code = connection.getResponseCode();
      if (code / 100 != 2) {
        result.msg = "http " + code;
        return false;
      }
      File dir = file.getParentFile();
      if (dir != null) {
        dir.mkdirs();
      }
      try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
        byte[] buffer = new byte[8192];
        int total = 0;
        int n;
        while ((maxBytes <= 0 || total < maxBytes) && (n = in.read(buffer)) != -1) {
          out.write(buffer, 0, maxBytes > 0 ? Math.min(n, maxBytes - total) : n);
          total += n;
        }
      }
      return tmp.renameTo(file);
    } catch (Exception e) {
      result.msg = e.getMessage();
      tmp.delete();
      return false;
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }
}
