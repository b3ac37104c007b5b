package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

/** Addresses the registration pages use. */
public class RegisterUtils {

  /** The user agreement page; a placeholder host, the agreement server is not in this build. */
  public static final String USERPROTOCOLS_URL = "https://login.example/protocol.html";
}
