package com.qihoo.gamecenter.sdk.common.handler;

import android.content.Context;

/** Receives the body a request answered (null when it was refused). */
public class ResultHandler {

  /** The entry point; it passes the body on to handle. */
  public void handleResponse(String response, Context context) {
    handle(response, context);
  }

  public void handle(String response, Context context) {
  }
}
