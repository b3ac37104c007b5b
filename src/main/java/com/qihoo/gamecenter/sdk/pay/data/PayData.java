package com.qihoo.gamecenter.sdk.pay.data;

import com.qihoo.gamecenter.sdk.pay.SelectableItem;

import java.util.ArrayList;

/** Told what the coupon query found and whether withholding is signed. */
public interface PayData {

  void onCouponQueried(boolean found, SelectableItem coupon);

  void onZfbSign(boolean signed);

  /** No coupon to choose from: the query ends without one. */
  default void a(ArrayList coupons) {
    onCouponQueried(false, null);
  }
}
