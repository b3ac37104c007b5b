package com.qihoo.gamecenter.sdk.pay.task;

import java.util.HashMap;
import java.util.Map;

/** The SMS verification of a card payment. */
public class SmsVerifyTask {

  /** The countdown of an order's SMS code: its interval (seconds) and tip, kept per order. */
  public static class SmsState {
    static final Map<String, SmsState> STATES = new HashMap<String, SmsState>();

    public final int interval;
    public final String tips;
    public final long savedAt;

    SmsState(int interval, String tips) {
      this.interval = interval;
      this.tips = tips;
      this.savedAt = System.currentTimeMillis();
    }

    public static void save(String orderNo, int interval, String tips) {
      STATES.put(orderNo, new SmsState(interval, tips));
    }

    public static SmsState get(String orderNo) {
      return STATES.get(orderNo);
    }
  }
}
