package com.qihoo.gamecenter.sdk.pay.listener;

/** Told when the amount to pay changes. */
public interface OnAmountChangeListener {

  void onAmountChanged(double amount);
}
