/*
 * Encrypts a buffer with a fixed embedded public key. It builds the RsaEncryptor lazily on first
 * use and reuses it after that. Base64 decoding and encryption errors are printed rather than
 * thrown, and a failed encryption returns null.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import com.qihoo.gamecenter.sdk.common.toast.Base64Util;

public class RsaEncryptUtils
{
  private static RsaEncryptor encryptor = null;

  public static byte[] encrypt(byte[] login_buffer) {
    String KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDYVdFA7AueC2diNT/RP+EksTpyv6JLJfT23c2O6TWY0IyLwjGe4VL48GPJhCQcbzzNbEbiMIjVSP0yOilosruoJaxBANLhsODZ5IfRAazGeXxe7rlIvFF8baXubmvL93HUFLvC7bcotE04pol15Aa1jfQzT6jpXZsoXuLPh+vzZwIDAQAB";
    if (encryptor == null) {
      try {
        byte[] keyBuffer = Base64Util.decode(KEY.getBytes("UTF-8"), 0);
        encryptor = new RsaEncryptor(keyBuffer);
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
    byte[] encrypt_login_buffer = null;
    try {
      encrypt_login_buffer = encryptor.encrypt(login_buffer);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return encrypt_login_buffer;
  }
}
