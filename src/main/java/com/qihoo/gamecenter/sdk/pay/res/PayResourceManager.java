package com.qihoo.gamecenter.sdk.pay.res;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

/** The pay-password pages' name for the SDK's drawables, with a bordered background. */
public class PayResourceManager extends PayResourceLoader {

  private static PayResourceManager instance;

  public static PayResourceManager getInstance(Context context) {
    if (instance == null) {
      instance = new PayResourceManager();
    }
    return instance;
  }

  /** A solid fill with a border: fill and border are ARGB colours, width in pixels. */
  public void setBorderBackground(View view, int fillColor, int borderColor, int borderWidth) {
    GradientDrawable shape = new GradientDrawable();
    shape.setColor(fillColor);
    shape.setStroke(borderWidth, borderColor);
    view.setBackgroundDrawable(shape);
  }

  public void setSelector(View view, int normal, int pressed, int disabled) {
    setBackgroundSelector(view, normal, pressed, disabled);
  }

  public void setSelector(ImageView view, int normal, int pressed, int disabled) {
    setImageDrawables(view, normal, pressed, disabled);
  }
}
