/*
 * One shared ThemeHelper is created on the first getInstance or from call. applyTheme sets the
 * drawable for a key as a view's background.
 */
package com.qihoo.gamecenter.sdk.support.theme;

import android.content.Context;
import android.view.View;

import com.qihoo.gamecenter.sdk.pay.res.PayResourceLoader;

/** The float window's name for the SDK's drawables (PayResourceLoader). */
public class ThemeHelper extends PayResourceLoader {

  private static ThemeHelper instance;

  /**
   * The context argument has no effect on the instance that is returned.
   */
  public static ThemeHelper getInstance(Context context) {
    if (instance == null) {
      instance = new ThemeHelper();
    }
    return instance;
  }

  public static ThemeHelper from(Context context) {
    return getInstance(context);
  }

  public void applyTheme(View view, int key) {
    setBackground(view, key);
  }
}
