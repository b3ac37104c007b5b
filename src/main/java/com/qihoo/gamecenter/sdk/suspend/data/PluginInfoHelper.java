package com.qihoo.gamecenter.sdk.suspend.data;

import android.content.Context;

import com.qihoo.gamecenter.sdk.silentlogin.AccountStore;

/** What a started plug-in is handed: the signed-in account's QT. */
public class PluginInfoHelper {

  private final Context context;

  PluginInfoHelper(Context context) {
    this.context = context;
  }

  public static PluginInfoHelper getInstance(Context context) {
    return new PluginInfoHelper(context);
  }

  public String getQt() {
    return AccountStore.getQt(context);
  }
}
