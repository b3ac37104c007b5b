package com.qihoo.gamecenter.sdk.pay;

import android.content.Intent;

/** The order being paid, kept while the pay page restarts itself (function 1029). */
public class PayOrderCache {

  static Intent current;

  public static Intent getCurrent() {
    return current;
  }

  /** An order to keep; commit makes it the current one. */
  public static class PayOrderTemporary {
    private final Intent order;

    public PayOrderTemporary(Intent order) {
      this.order = new Intent(order);
    }

    public void commit() {
      current = order;
    }
  }
}
