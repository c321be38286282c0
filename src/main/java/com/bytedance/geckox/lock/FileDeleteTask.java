/*
 * Runnable that deletes the given file through FileUtils.delete when run.
 */
package com.bytedance.geckox.lock;

import com.bytedance.geckox.utils.FileUtils;

import java.io.File;

public final class FileDeleteTask implements Runnable {
  public final File file;

  public FileDeleteTask(File file) {
    this.file = file;
  }

  @Override public void run() {
    FileUtils.delete(file);
  }
}
