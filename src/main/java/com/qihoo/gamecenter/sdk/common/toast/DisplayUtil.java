package com.qihoo.gamecenter.sdk.common.toast;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.login.plugin.utils.CommonUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The pay and float pages' helpers: the shared ones of CommonUtils, plus sizes, amounts, the
 * app's keys (manifest meta-data QHOPENSDK_APPKEY, QHOPENSDK_PRIVATEKEY, QHOPENSDK_APPID) and
 * signed queries.
 */
public class DisplayUtil extends CommonUtils {

  static float density(Context context) {
    return context.getResources().getDisplayMetrics().density;
  }

  public static int dipToPx(Context context, float dip) {
    return (int) (dip * density(context) + 0.5f);
  }

  public static int dpToPx(Context context, float dip) {
    return dipToPx(context, dip);
  }

  /** Text sizes are given in dip already: the size as it is. */
  public static float scaleTextSize(Context context, float size) {
    return size;
  }

  public static float scaleFont(Context context, float size) {
    return size;
  }

  public static float scaleSp(Context context, float size) {
    return size;
  }

  public static float adjustTextSize(Context context, int size) {
    return size;
  }

  public static float sp2px(Context context, int sp) {
    return sp * context.getResources().getDisplayMetrics().scaledDensity;
  }

  /** "12.34" yuan as fen (1234); 0 for an empty or malformed amount. */
  public static long parseAmount(String yuan) {
    try {
      return Math.round(Double.parseDouble(yuan) * 100);
    } catch (Exception e) {
      return 0;
    }
  }

  public static long parseLong(String s) {
    try {
      return Long.parseLong(s.trim());
    } catch (Exception e) {
      return 0;
    }
  }

  /** Throws on a malformed number, for callers that catch it. */
  public static long toLong(String s) {
    return Long.parseLong(s.trim());
  }

  public static double parseDouble(String s) {
    try {
      return Double.parseDouble(s.trim());
    } catch (Exception e) {
      return 0;
    }
  }

  /** s when it is a whole number, else "0". */
  public static String safeNumber(String s) {
    return s != null && s.trim().matches("-?\\d+") ? s.trim() : "0";
  }

  public static String getAppKey(Context context) {
    return getMetaData(context, "QHOPENSDK_APPKEY");
  }

  public static String getAppSecret(Context context) {
    return getMetaData(context, "QHOPENSDK_PRIVATEKEY");
  }

  public static String getAppId(Context context) {
    return getMetaData(context, "QHOPENSDK_APPID");
  }

  public static String getSrc(Context context) {
    return context.getPackageName();
  }

  /** The device as the servers log it: model, system version, screen. */
  public static String getDeviceInfo(Context context) {
    return Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + context.getResources().getDisplayMetrics().widthPixels + "x"
        + context.getResources().getDisplayMetrics().heightPixels;
  }

  public static String getDebugInfo(Context context) {
    return getDeviceInfo(context) + "|" + CommonUtils.getSdkVersion();
  }

  /** The hashed device id. */
  public static String getM2(Context context) {
    return Md5Util.getMd5(getDeviceId(context));
  }

  /** 0 none, 1 Wi-Fi, 2 mobile, 3 other. */
  public static int getNetType(Context context) {
    try {
      ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
      if (info == null || !info.isConnected()) {
        return 0;
      }
      if (info.getType() == ConnectivityManager.TYPE_WIFI) {
        return 1;
      }
      return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    } catch (Exception e) {
      return 0;
    }
  }

  /** Statistics are reported when the host declares an app key. */
  public static boolean isStatEnabled(Context context) {
    return !TextUtils.isEmpty(getAppKey(context));
  }

  public static String createSessionKey() {
    return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
  }

  /** The sorted pairs as a query, with sign = MD5 of their values in order plus secret. */
  public static String buildSignedQuery(TreeMap<String, String> params, String secret) {
    StringBuilder query = new StringBuilder();
    StringBuilder toSign = new StringBuilder();
    for (Map.Entry<String, String> e : params.entrySet()) {
      String v = e.getValue() == null ? "" : e.getValue();
      query.append(e.getKey()).append('=').append(EncryptUtil.urlEncode(v)).append('&');
      toSign.append(v).append('#');
    }
    toSign.append(secret == null ? "" : secret);
    query.append("sign=").append(Md5Util.getMd5(toSign.toString()));
    return query.toString();
  }

  public static String buildSignedUrl(String base, List<NameValue> head, List<NameValue> get, List<NameValue> signed, String key) {
    return buildUrl(base, head, get, signed, key);
  }

  /** A result toast: code and message, long when longShow. */
  public static void showToast(Context context, int code, String message, boolean longShow) {
    Toast toast = Toast.makeText(context, TextUtils.isEmpty(message) ? String.valueOf(code) : message,
        longShow ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
  }
}
