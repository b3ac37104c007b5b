/*
 * Thin pass-throughs to android.util.Base64, where flags such as Base64.NO_WRAP choose wrapping
 * and padding.
 */
package com.qihoo.gamecenter.sdk.common.toast;

import android.util.Base64;

/** Base64 with Android's flags (android.util.Base64). */
public class Base64Util {

  public static String encode(byte[] data, int flags) {
    return Base64.encodeToString(data, flags);
  }

  public static String encodeToString(byte[] data, int flags) {
    // Same call as encode.
    return Base64.encodeToString(data, flags);
  }

  public static byte[] decode(String data, int flags) {
    // Malformed input throws IllegalArgumentException.
    return Base64.decode(data, flags);
  }

  public static byte[] decode(byte[] data, int flags) {
    return Base64.decode(data, flags);
  }
}
