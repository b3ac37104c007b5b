package com.qihoo.gamecenter.sdk.login.plugin.account;

import org.json.JSONObject;

/** Receives the login plug-in's JSON answer. */
public class JsonCallback {

  public void onJsonResult(JSONObject result) {
  }
}
