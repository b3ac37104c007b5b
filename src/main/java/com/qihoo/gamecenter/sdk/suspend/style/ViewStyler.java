package com.qihoo.gamecenter.sdk.suspend.style;

import android.content.Context;

import com.qihoo.gamecenter.sdk.pay.res.PayResourceLoader;

/** The card package's name for the SDK's drawables (PayResourceLoader). */
public class ViewStyler extends PayResourceLoader {

  private static ViewStyler instance;

  public static ViewStyler getInstance(Context context) {
    if (instance == null) {
      instance = new ViewStyler();
    }
    return instance;
  }
}
