package com.qihoo.gamecenter.sdk.pay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.List;

/** Installed apps, intent extras, the pay result handed back to the game, the coupon chooser. */
public class PackageUtils {

  /** The container's function code of the coupon chooser, answered under request 108. */
  public static final int COUPON_CHOOSER = 1028;

  public static boolean isPackageInstalled(Context context, String packageName) {
    try {
      context.getPackageManager().getPackageInfo(packageName, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /** Whether intent has a non-empty extra key. */
  public static boolean hasStringExtra(Intent intent, String key) {
    return intent != null && !TextUtils.isEmpty(intent.getStringExtra(key));
  }

  /** Whether the configured types hold type. */
  public static boolean isSameType(List types, String type) {
    if (types == null) {
      return false;
    }
    for (Object t : types) {
      if (type.equalsIgnoreCase(String.valueOf(t))) {
        return true;
      }
    }
    return false;
  }

  /** The result the game's pay callback reads: {"error_code": code, "error_msg": ...}. */
  public static String buildResult(int code) {
    try {
      JSONObject json = new JSONObject();
      json.put("error_code", code);
      json.put("error_msg", code == 0 ? "支付成功" : code == -1 ? "支付取消" : "支付失败");
      return json.toString();
    } catch (Exception e) {
      return "{\"error_code\":" + code + "}";
    }
  }

  public static String createResult(int code) {
    return buildResult(code);
  }

  /** Opens the coupon chooser for the order in intent; the choice comes back to request 108. */
  public static void openCouponChooser(Activity activity, Intent intent) {
    Intent chooser = new Intent(intent);
    chooser.setClassName(activity, "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
    chooser.putExtra("function_code", COUPON_CHOOSER);
    activity.startActivityForResult(chooser, 108);
  }
}
