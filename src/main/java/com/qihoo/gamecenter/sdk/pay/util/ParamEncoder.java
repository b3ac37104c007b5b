package com.qihoo.gamecenter.sdk.pay.util;

import com.qihoo.gamecenter.sdk.common.toast.EncryptUtil;

/** Encodes the request's "st" parameter for its query. */
public class ParamEncoder {

  public static void init() {
  }

  public static String encode(String value) {
    return EncryptUtil.urlEncode(value);
  }
}
