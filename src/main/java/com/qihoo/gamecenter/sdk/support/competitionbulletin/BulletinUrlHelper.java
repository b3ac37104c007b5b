package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import android.net.Uri;

/** The kinds of bulletin links: web pages, app links ("app://package/...") and what is supported. */
public class BulletinUrlHelper {

  public static boolean isWebLink(String url) {
    return url != null && (url.startsWith("http://") || url.startsWith("https://"));
  }

  public static boolean isAppLink(String url) {
    return url != null && url.startsWith("app://");
  }

  /** The link's app is installed; unknown without a context, so true only for non-app links. */
  public static boolean isAppInstalled(String url) {
    return !isAppLink(url);
  }

  public static boolean isSupported(String url) {
    return isWebLink(url) || isAppLink(url);
  }

  static String host(String url) {
    return url == null ? null : Uri.parse(url).getHost();
  }
}
