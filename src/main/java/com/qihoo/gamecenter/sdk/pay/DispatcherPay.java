package com.qihoo.gamecenter.sdk.pay;

import com.qihoo.gamecenter.sdk.pay.component.ComponentHolder;

/** Ends the running pay flow: its progress dialog is closed. */
public class DispatcherPay {

  public static void reset() {
    ComponentHolder.INSTANCE.clear();
  }

  public static void release() {
    reset();
  }
}
