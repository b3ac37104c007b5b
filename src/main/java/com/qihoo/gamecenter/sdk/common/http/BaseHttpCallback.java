package com.qihoo.gamecenter.sdk.common.http;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.toast.Logger;

import org.json.JSONObject;

/**
 * Receives a request's body in onResponse. logResponse keeps the body, getJsonResult parses it
 * (null when it is not JSON); onStart and onNetworkError do nothing unless overridden.
 */
public class BaseHttpCallback {

  private String response;

  public void onStart() {
  }

  public void onResponse(String response, Context context) {
    logResponse(response);
  }

  protected void onNetworkError(JSONObject response, Context context) {
  }

  protected void logResponse(String response) {
    this.response = response;
    Logger.debug("BaseHttpCallback", "response=", response);
  }

  protected JSONObject getJsonResult() {
    try {
      return response == null ? null : new JSONObject(response);
    } catch (Exception e) {
      return null;
    }
  }
}
