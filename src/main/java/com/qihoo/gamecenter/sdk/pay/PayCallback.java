package com.qihoo.gamecenter.sdk.pay;

/**
 * Receives a pay channel's progress and result. The progress hooks (the channel app started, a
 * withholding sign started, a Weixin WAP page opened) do nothing unless overridden.
 */
public abstract class PayCallback {

  public abstract void onPayResult(PayResultCode code, String orderId, String message, int errorCode);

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
