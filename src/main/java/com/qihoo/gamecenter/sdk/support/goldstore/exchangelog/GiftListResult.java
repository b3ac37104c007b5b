package com.qihoo.gamecenter.sdk.support.goldstore.exchangelog;

import java.util.List;

/** One page of the gold-store exchange log. */
public class GiftListResult {

  public boolean success;
  public boolean hasMore;
  public boolean tokenInvalid;
  public List<ExchangeLogItem> items;
}
