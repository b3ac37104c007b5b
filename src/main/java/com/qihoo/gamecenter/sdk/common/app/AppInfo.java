package com.qihoo.gamecenter.sdk.common.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.qihoo.gamecenter.sdk.common.toast.Md5Util;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CommonUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginInfo;

/**
 * The host app as the SDK sees it: its key and channel (manifest meta-data QHOPENSDK_APPKEY and
 * QHOPENSDK_CHANNEL), its signature, and the signed-in user's token. init is called by the
 * SDK's container with the app's context.
 */
public class AppInfo {

  static Context appContext;

  public static void init(Context context) {
    appContext = context.getApplicationContext();
  }

  public static String getAppKey() {
    return appContext == null ? "" : CommonUtils.getMetaData(appContext, "QHOPENSDK_APPKEY");
  }

  public static String getChannelId(Context context) {
    return CommonUtils.getMetaData(context, "QHOPENSDK_CHANNEL");
  }

  /** The channel of the app given to init, or "" before init. */
  public static String getChannelId() {
    return appContext == null ? "" : getChannelId(appContext);
  }

  /** The MD5 of the app's first signing certificate, or "". */
  public static String getSignature() {
    if (appContext == null) {
      return "";
    }
    try {
      PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES);
      return info.signatures == null || info.signatures.length == 0 ? "" : Md5Util.getMd5(info.signatures[0].toCharsString());
    } catch (Exception e) {
      return "";
    }
  }

  public static String getAccessToken() {
    return LoginInfo.getAccessToken();
  }

  /** The Q and T cookies of the signed-in user, or null when nobody is signed in. */
  public static String[] getQtCookies() {
    String cookie = LoginInfo.getCookie();
    return cookie == null ? null : cookie.split(";");
  }

  /** The user and app in one line, for the debug tip. */
  public static String getSummary() {
    return LoginInfo.getUserId() + "|" + getAppKey();
  }

  /** Whether this device is a Qiku phone. */
  public static boolean isQiku() {
    return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("qiku");
  }
}
