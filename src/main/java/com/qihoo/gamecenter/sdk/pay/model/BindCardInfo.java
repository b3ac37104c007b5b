package com.qihoo.gamecenter.sdk.pay.model;

/** A bound card's limits in yuan. */
public class BindCardInfo {

  private int singleLimit;
  private int monthlyLimit;

  public int getSingleLimit() {
    return singleLimit;
  }

  public int getMonthlyLimit() {
    return monthlyLimit;
  }
}
