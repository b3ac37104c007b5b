package com.qihoo.gamecenter.sdk.pay.task;

import com.qihoo.gamecenter.sdk.pay.SelectableItem;

/**
 * Parsed coupon exchange reply, filled by CouponExchangeTask; errno 0 is the only value counted as
 * success.
 */
public class CouponExchangeResult {
    int errno;
    String errmsg;
    String time;
    SelectableItem data;

    public boolean isSuccess() {
        return errno == 0;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public SelectableItem getData() {
        return data;
    }
}
