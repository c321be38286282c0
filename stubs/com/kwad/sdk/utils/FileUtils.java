/*
 * Stand-in for a class of the Kuaishou ad SDK's internals (com.kwad, not served by any registry), written from the
 * calls of the first commit's com/kwad files.
 */
package com.kwad.sdk.utils;

import java.io.File;

public final class FileUtils {
  public static boolean isValidFile(File file) {
    return file != null && file.isFile() && file.length() > 0;
  }
}
