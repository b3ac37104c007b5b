package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

/** Receives the registration's captcha picture (Base64 JSON from the server), or null. */
public class SecurityImageCallback {

  public String lastImage;

  public void onLoaded(String captchaJson) {
    lastImage = captchaJson;
  }
}
