package com.qihoo.gamecenter.sdk.common.crypto;

import com.qihoo.gamecenter.sdk.common.toast.EncryptUtil;

/** Packs the user's cookies for the order request: Base64 of their UTF-8 text. */
public class SignUtil {

  private static final SignUtil INSTANCE = new SignUtil();

  public static SignUtil getInstance() {
    return INSTANCE;
  }

  public String encrypt(String text) {
    try {
      return EncryptUtil.toBase64(text.getBytes("UTF-8"));
    } catch (Exception e) {
      return null;
    }
  }
}
