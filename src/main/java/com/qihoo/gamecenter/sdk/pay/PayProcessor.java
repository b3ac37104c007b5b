package com.qihoo.gamecenter.sdk.pay;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.toast.EncryptUtil;
import com.qihoo.gamecenter.sdk.pay.alipay.AlipayPayer;
import com.qihoo.gamecenter.sdk.pay.alipay.WeixinPay;
import com.qihoo.gamecenter.sdk.pay.alipayquick.AliPayQuickPay;
import com.qihoo.gamecenter.sdk.pay.model.PayChannelInfo;

/**
 * Starts the payer of the chosen channel with the order of intent: channel A, Weixin, or
 * withholding. The order is created on the pay server first (ORDER_URL with the order's extras);
 * the result reaches callback.
 */
public enum PayProcessor {
  INSTANCE;

  static final String ORDER_URL = "https://pay.example/order/create?";
  static final String[] ORDER_EXTRAS = {"qihoo_user_id", "amount", "product_name", "product_id", "notify_uri", "app_name",
      "app_user_name", "app_user_id", "app_ext_1", "app_ext_2", "app_order_id", "coupon_id"};

  /** The order-creation address for channel type. */
  static String orderUrl(Intent intent, String type) {
    StringBuilder url = new StringBuilder(ORDER_URL).append("pay_type=").append(EncryptUtil.urlEncode(type));
    for (String key : ORDER_EXTRAS) {
      String value = intent.getStringExtra(key);
      if (value != null) {
        url.append('&').append(key).append('=').append(EncryptUtil.urlEncode(value));
      }
    }
    return url.toString();
  }

  public void process(Activity activity, Intent intent, PayChannelInfo channel, PayCallback callback) {
    String type = channel.getPaymentType();
    String url = orderUrl(intent, type);
    if ("zfb".equalsIgnoreCase(type)) {
      new AlipayPayer().pay(activity, url, callback);
    } else if ("MOBILE_WEIXIN".equalsIgnoreCase(type)) {
      new WeixinPay().requestOrder(activity, url, callback);
    } else if ("ZFB_DAIKOU".equalsIgnoreCase(type)) {
      new AliPayQuickPay(null, activity, intent, callback, true, url).startPay();
    } else {
      callback.onPayResult(PayResultCode.FAILURE, "", "不支持的支付方式", -1);
    }
  }
}
