/*
 * Asks how one order ended and hands its status and error code to the listener as a PayResult.
 * buildUrl takes its arguments in order (app key, order id, access token).
 */
package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.http.HttpTask;

import org.json.JSONObject;

/** Asks the pay server how an order ended: {status (0 paid, 1 failed, 2 pending), error_code}. */
public class PayQueryTask extends HttpTask<PayQueryTask.PayResult> {

  static final String URL = "https://pay.example/order/query?";

  public static class PayResult {
    /**
     * -1 stands for "no status known" and is also kept when the answer has no status field.
     */
    int status = -1;
    int errorCode;

    public int getStatus() {
      return status;
    }

    /** The server's error code. */
    public int getErrorCode() {
      return errorCode;
    }
  }

  public PayQueryTask(Context context, HttpTaskListener<PayResult> listener) {
    super(context, listener);
  }

  @Override
  protected String buildUrl(Context context, String... args) {
    return URL + "app_key=" + getArg(0, args) + "&order_id=" + getArg(1, args) + "&access_token=" + getArg(2, args);
  }

  @Override
  protected PayResult parseResponse(JSONObject json) {
    PayResult r = new PayResult();
    r.status = json.optInt("status", -1);
    // A missing error_code reads as 0.
    r.errorCode = json.optInt("error_code");
    return r;
  }
}
