package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** The login forms' input row background: white with a grey border. */
public class InputBackground {

  public static Drawable create(Context context) {
    GradientDrawable shape = new GradientDrawable();
    shape.setColor(Color.WHITE);
    shape.setStroke(2, Color.LTGRAY);
    shape.setCornerRadius(6f);
    return shape;
  }
}
