/*
 * Static shortcuts that pass drawable keys to the PayResourceLoader instance, either to fetch one
 * drawable or to give an ImageView its normal, pressed and disabled images.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.pay.res.PayResourceLoader;

/** The card forms' static access to the SDK's drawables. */
public class DrawableLoader {

  public static Drawable getDrawable(int key) {
    return PayResourceLoader.getInstance(null).getDrawable(key);
  }

  public static void setStateDrawable(ImageView view, int normal, int pressed, int disabled) {
    PayResourceLoader.getInstance(null).setImageDrawables(view, normal, pressed, disabled);
  }
}
