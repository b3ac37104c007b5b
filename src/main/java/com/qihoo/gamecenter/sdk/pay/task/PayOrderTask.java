package com.qihoo.gamecenter.sdk.pay.task;

/** A pay order's failure as the pay page shows it. */
public class PayOrderTask {

  /** The failure's detail and the hint what to do. */
  public static class ErrorInfo {
    private final String detailMessage;
    private final String hintText;

    public ErrorInfo(String detailMessage, String hintText) {
      this.detailMessage = detailMessage;
      this.hintText = hintText;
    }

    public String getDetailMessage() {
      return detailMessage;
    }

    public String getHintText() {
      return hintText;
    }
  }
}
