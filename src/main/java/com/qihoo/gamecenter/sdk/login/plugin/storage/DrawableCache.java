package com.qihoo.gamecenter.sdk.login.plugin.storage;

import android.content.Context;

import com.qihoo.gamecenter.sdk.pay.res.PayResourceLoader;

/** The login plug-in's name for the SDK's drawables (PayResourceLoader). */
public class DrawableCache extends PayResourceLoader {

  private static DrawableCache instance;

  public static DrawableCache getInstance(Context context) {
    if (instance == null) {
      instance = new DrawableCache();
    }
    return instance;
  }
}
