package com.kwad.sdk.utils;

import java.io.File;

public final class FileUtils {
  public static boolean isValidFile(File file) {
    return file != null && file.isFile() && file.length() > 0;
  }
}
