package com.qihoo.gamecenter.sdk.pay;

import org.json.JSONObject;

/**
 * Receives a pay channel's progress and result. A result ends in onFinished with a JSON of the
 * code, order id and message; the progress hooks do nothing unless overridden.
 */
public abstract class PayCallback {

  public void onFinished(String result) {
  }

  public void onPayResult(PayResultCode code, String orderId, String message, int errorCode) {
    try {
      JSONObject json = new JSONObject();
      json.put("pay_result", code.name());
      json.put("error_code", errorCode);
      json.put("order_id", orderId);
      json.put("error_msg", message);
      onFinished(json.toString());
    } catch (Exception e) {
      onFinished(null);
    }
  }

  public void onResult(PayResultCode code, String orderId, String message, int errorCode) {
    onPayResult(code, orderId, message, errorCode);
  }

  public void onPayStarted(boolean started, String orderId) {
  }

  public void onSigning(String orderId, boolean signing, String signUrl) {
  }

  public void onWapPayStarted(String url) {
  }
}
