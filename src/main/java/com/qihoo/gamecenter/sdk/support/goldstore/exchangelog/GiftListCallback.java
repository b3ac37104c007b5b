package com.qihoo.gamecenter.sdk.support.goldstore.exchangelog;

/** Receives a page of the exchange log on the UI thread. */
public interface GiftListCallback {

  void onComplete(GiftListResult result);
}
