package com.qihoo.gamecenter.sdk.pay.data;

import java.util.List;

/** Told the coupons the coupon query found when it found none to choose from. */
public interface PayData {

  void onDataLoaded(List coupons);
}
