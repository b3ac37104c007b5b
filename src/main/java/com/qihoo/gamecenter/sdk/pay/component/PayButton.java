package com.qihoo.gamecenter.sdk.pay.component;

/** The password keyboards' buttons. */
public enum PayButton {
  OK, CLOSE
}
