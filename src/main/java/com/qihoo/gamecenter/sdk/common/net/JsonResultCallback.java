package com.qihoo.gamecenter.sdk.common.net;

import android.content.Context;

import org.json.JSONObject;

/**
 * Turns a request's body into onResponse(errCode, errMsg, json): 0 with the JSON, or -1 with no
 * JSON when the request was refused or the body is not JSON.
 */
public abstract class JsonResultCallback {

  public abstract void onResponse(int errCode, String errMsg, JSONObject data);

  public void handleResponse(String response, Context context) {
    JSONObject json = null;
    try {
      json = response == null ? null : new JSONObject(response);
    } catch (Exception e) {
      json = null;
    }
    if (json == null) {
      onResponse(-1, "网络异常，请稍后重试", null);
    } else {
      onResponse(0, "", json);
    }
  }
}
