package com.qihoo.gamecenter.sdk.pay.util;

import android.view.View;

import com.qihoo.gamecenter.sdk.pay.component.PayButton;
import com.qihoo.gamecenter.sdk.pay.task.PayOrderTask;

/**
 * Told about the pay forms' buttons and the password keyboard: a keyboard button closes the
 * keyboard (onHidden); onShown when it opens. Every hook does nothing unless overridden.
 */
public abstract class PayBtnClickListener {

  public void onBtnClick(int id, View view, Object... args) {
  }

  public void onClick(PayButton button) {
    onHidden();
  }

  public void onShown() {
  }

  public void onHidden() {
  }

  /** The pay page reports an action (id) with its text. */
  public void onClick(int id, Object data, String text) {
  }

  /** The pay page reports a result (code), its error and the order number. */
  public void onResult(int code, Object data, PayOrderTask.ErrorInfo error, String orderNo) {
  }

  /** A Q-coin payment ended with code (0 paid) and its trade id. */
  public void onPayResult(int code, Object data, String tradeId) {
  }
}
