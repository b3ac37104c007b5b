/*
 * File copy and delete helpers that report failure through their return value instead of throwing.
 */
package com.qihoo.gamecenter.sdk.common.toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Copying and deleting the bulletin's files. */
public class FileUtil {

  /** Copies from to to; false when it fails. */
  public static boolean copyFile(File from, File to) {
    InputStream in = null;
    OutputStream out = null;
    try {
      in = new FileInputStream(from);
      // An existing target file is overwritten from its start.
      out = new FileOutputStream(to);
      IoUtil.copyStream(in, out);
      return true;
    } catch (Exception e) {
      return false;
    } finally {
      // Both streams are closed on every path, including when the copy failed.
      IoUtil.closeQuietly(in);
      IoUtil.closeQuietly(out);
    }
  }

  public static void deleteFile(String path) {
    if (path != null) {
      // The result of delete is ignored, so a missing file passes silently; a null path is
      // skipped.
      new File(path).delete();
    }
  }
}
