package com.qihoo.gamecenter.sdk.pay.risk;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.toast.DisplayUtil;

import org.json.JSONObject;

/** The device details a quick-pay order carries for the pay server's risk checks. */
public class RiskInfoProvider {

  /** The device and network, as JSON. */
  public static String getRiskControl(Context context) {
    try {
      return new JSONObject().put("device", DisplayUtil.getDeviceInfo(context)).put("net", DisplayUtil.getNetType(context))
          .put("m2", DisplayUtil.getM2(context)).toString();
    } catch (Exception e) {
      return "{}";
    }
  }

  /** The app the order comes from, as JSON. */
  public static String getQuickInfo(Context context) {
    try {
      return new JSONObject().put("pkg", context.getPackageName()).put("app_key", DisplayUtil.getAppKey(context)).toString();
    } catch (Exception e) {
      return "{}";
    }
  }
}
