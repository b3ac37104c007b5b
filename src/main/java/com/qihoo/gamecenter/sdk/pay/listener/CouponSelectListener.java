package com.qihoo.gamecenter.sdk.pay.listener;

import com.qihoo.gamecenter.sdk.pay.SelectableItem;

/** Told which coupon was chosen (null: none). */
public interface CouponSelectListener {

  void onSelected(SelectableItem coupon);
}
