/*
 * Both kinds of input go through one hex routine, so string and file hashes come out in the same
 * 32-character form.
 */
package com.qihoo.gamecenter.sdk.common.toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/** MD5 as lower-case hex, of a string (UTF-8) or a file; null when it cannot be read. */
public class Md5Util {

  static String hex(byte[] digest) {
    StringBuilder sb = new StringBuilder();
    for (byte b : digest) {
      // %02x prints each byte as two digits of its unsigned value: -1 gives "ff" and 10 gives
      // "0a", so a 16-byte digest becomes 32 characters.
      sb.append(String.format("%02x", b));
    }
    return sb.toString();
  }

  public static String getMd5(String s) {
    // A null string gives null, not the hash of an empty string.
    if (s == null) {
      return null;
    }
    try {
      return hex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
    } catch (Exception e) {
      return null;
    }
  }

  public static String md5(String s) {
    return getMd5(s);
  }

  public static String getMd5(File file) {
    // A directory or a missing file gives null.
    if (file == null || !file.isFile()) {
      return null;
    }
    InputStream in = null;
    try {
      in = new FileInputStream(file);
      MessageDigest md = MessageDigest.getInstance("MD5");
      // The file is read in 8 KB chunks so a large file is never held in memory whole; read
      // returns -1 at the end, which stops the loop.
      byte[] buf = new byte[8192];
      int n;
      while ((n = in.read(buf)) > 0) {
        md.update(buf, 0, n);
      }
      return hex(md.digest());
    } catch (Exception e) {
      return null;
    } finally {
      IoUtil.closeQuietly(in);
    }
  }
}
