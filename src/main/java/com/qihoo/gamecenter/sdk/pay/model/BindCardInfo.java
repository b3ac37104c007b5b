package com.qihoo.gamecenter.sdk.pay.model;

import org.json.JSONObject;

/** A bound card's limits in fen, as the card query answers them (single_limit, monthly_limit). */
public class BindCardInfo {

  private int singleLimit;
  private int monthlyLimit;

  public BindCardInfo(JSONObject card) {
    singleLimit = card.optInt("single_limit");
    monthlyLimit = card.optInt("monthly_limit");
  }

  public int getSingleLimit() {
    return singleLimit;
  }

  public int getMonthlyLimit() {
    return monthlyLimit;
  }
}
