/*
 * Records login and registration timings and the registration type in NetworkState storage as
 * take-once values, and reports failed API calls. Each save stores a value, and the matching take
 * reads it and then resets it to 0 or an empty string, so one take consumes each saved value.
 * sendApiErrorStat hands reporting to a background thread. extractApi turns a request URL into a
 * short, URL-encoded API label, decrypting the parad parameter for passport API calls.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.config.AppConfig;
import com.qihoo.gamecenter.sdk.common.toast.EncryptUtil;

import java.net.URLEncoder;

public class LoginStatUtils
{
  public static long takeLoginTimeCost(Context context)
  {
    long cost = NetworkState.getLong(context, "last_login_time_cost");
    NetworkState.putLong(context, "last_login_time_cost", 0L);

    return cost;
  }

  /**
   * Only called from extractApi after its prefix check, so the substring drops exactly that
   * prefix. Pulls parad from the query, URL-decodes it, decrypts it from Base64 with the app
   * secret key, and reads method from the decrypted text as another query string. Returns empty
   * when parad is absent or empty.
   */
  private static String extractApiFromParad(String url)
  {
    String apiHeader = "https://passport.gamesdk.example/api.php?";
    String params = url.substring(apiHeader.length());
    if (!TextUtils.isEmpty(params)) {
      String parad = getQueryParam(params, "parad");
      if (!TextUtils.isEmpty(parad)) {
        parad = EncryptUtil.urlDecode(parad);
        parad = EncryptUtil.decryptFromBase64(parad, AppConfig.getSecretKey());
        String api = getQueryParam(parad, "method");

        return api;
      }
    }
    return "";
  }

  /**
   * Splits on & and then on =, and returns the text after the first = of the first pair whose name
   * matches key exactly. Pairs with no value are skipped, and a value that holds another = keeps
   * only its text up to that =; for example, a=1&b=2=3 with key b gives 2. Returns empty when
   * nothing matches.
   */
  private static String getQueryParam(String params, String key)
  {
    String[] names = params.split("&");
    for (String s : names) {
      if (!TextUtils.isEmpty(s)) {
        String[] ss = s.split("=");
        if ((ss != null) && 
          (ss.length >= 2)) {
          String name = ss[0];
          if (name.equals(key)) {
            return ss[1];
          }
        }
      }
    }

    return "";
  }

  /**
   * Three cases. An empty URL gives the special type name when withSpecialType is set, otherwise
   * empty. A passport API URL gives a login intf URL built from the decrypted method, with the
   * type appended when withSpecialType is set, or the full URL when no method is found. Any other
   * URL loses its query string. The result is URL-encoded as UTF-8 so callers can put it straight
   * into a query.
   */
  public static String extractApi(String url, boolean withSpecialType) {
    PluginLogger.log("Plugin.LoginStatUtils", new Object[] { "extractApiFromUrl Entry! url = ", url });
    String res = "";
    if (TextUtils.isEmpty(url)) {
      if (withSpecialType)
        res = "zhushouservicelogin";
    }
    else if (url.startsWith("https://passport.gamesdk.example/api.php?")) {
      res = url;
      String method = extractApiFromParad(url);
      if (!TextUtils.isEmpty(method)) {
        res = "http://login.gamesdk.example/intf.php?method=" + method;
        if (withSpecialType)
          res = res + "&type=" + "zhushouservicelogin";
      }
    }
    else {
      int index = url.indexOf("?");
      // The test is index > 0 rather than >= 0, so a URL that starts with ? is kept whole.
      if (index > 0) {
        url = url.substring(0, index);
      }
      res = url;
    }

    PluginLogger.log("Plugin.LoginStatUtils", new Object[] { "extract res = ", res });

    // If encoding throws, the unencoded label is returned.
    try {
      res = URLEncoder.encode(res, "UTF-8");
    }
    catch (Exception e)
    {
    }
    return res;
  }

  public static void saveLoginTimeCost(Context context, long cost)
  {
    PluginLogger.log("Plugin.LoginStatUtils", new Object[] { "saveLoginTimeCost4Stat cost = ", Long.valueOf(cost) });
    NetworkState.putLong(context, "last_login_time_cost", cost);
  }

  public static void saveRegisterTimeCost(Context context, long cost, String type) {
    PluginLogger.log("Plugin.LoginStatUtils", new Object[] { "saveRegisterTimeCost4Stat cost = ", Long.valueOf(cost), " type = ", type });
    NetworkState.putLong(context, "last_reg_time_cost", cost);
    NetworkState.putString(context, "last_reg_type", type);
  }

  public static void sendApiErrorStat(Context context, String errcode, String url, String content, boolean withSpecialType)
  {
    PluginLogger.log("Plugin.LoginStatUtils", new Object[] { "sendApiErrorStat entry! errcode = ", errcode, " url = ", url, " content = ", content });
    // Nothing is reported for an empty URL, so the empty-URL case of extractApi is not reached on
    // this path.
    if (!TextUtils.isEmpty(url))
      new Thread(new ApiErrorReportTask(context, url, withSpecialType, errcode, content)).start();
  }

  public static long takeRegisterTimeCost(Context context)
  {
    long cost = NetworkState.getLong(context, "last_reg_time_cost");
    NetworkState.putLong(context, "last_reg_time_cost", 0L);

    return cost;
  }

  public static String takeRegisterType(Context context) {
    String type = NetworkState.getString(context, "last_reg_type");
    NetworkState.putString(context, "last_reg_type", "");

    return type;
  }
}
