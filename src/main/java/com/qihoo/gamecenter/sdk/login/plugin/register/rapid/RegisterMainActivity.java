package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts a registration side page. ACTION_WEB_PAGE opens the bundle's "url" in the container's
 * web page (function 263).
 */
public class RegisterMainActivity {

  public static final String ACTION_WEB_PAGE = "web_page";

  static Context context;

  /** The context pages are started from; set by the layout that is showing. */
  public static void setContext(Context c) {
    context = c;
  }

  public static void start(String action, Bundle bundle) {
    if (context == null || !ACTION_WEB_PAGE.equals(action)) {
      return;
    }
    Intent intent = new Intent();
    intent.setClassName(context, "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
    intent.putExtra("function_code", 263);
    intent.putExtra("WEBVIEW_LAYER_EXTRA_URL", bundle.getString("url"));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }
}
