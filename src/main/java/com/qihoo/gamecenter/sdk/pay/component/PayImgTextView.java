/*
 * Puts one icon beside the text as a compound drawable, sized by the caller or, for a resource
 * key, to the text size.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.pay.res.PayResourceLoader;

/** A text with an icon beside it (left by default, or right: position 1 = left, 2 = right). */
public class PayImgTextView extends TextView {

  private int iconPosition = 1;

  public PayImgTextView(Context context) {
    super(context);
    setGravity(Gravity.CENTER_VERTICAL);
    setCompoundDrawablePadding(8);
  }

  /**
   * The change takes effect on the next setImageDrawable or setImageRes call, and an icon already
   * shown does not move.
   */
  public void setIconPosition(int position) {
    iconPosition = position;
  }

  /** 65281 landscape, 65282 portrait: the portrait style is centred. */
  public void setStyle(int style) {
    setGravity(style == 65282 ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
  }

  public void setImageDrawable(Drawable icon, int width, int height) {
    if (icon != null) {
      icon.setBounds(0, 0, width, height);
    }
    // setCompoundDrawables draws at the bounds set above and replaces all four sides, so a null
    // icon clears the icon. Any position other than 2 means left.
    if (iconPosition == 2) {
      setCompoundDrawables(null, null, icon, null);
    } else {
      setCompoundDrawables(icon, null, null, null);
    }
  }

  public void setImageRes(int key) {
    Drawable icon = PayResourceLoader.getInstance(getContext()).getDrawable(key);
    // The icon is square at the text size in pixels, so 16px text gives a 16x16 icon.
    int size = (int) getTextSize();
    setImageDrawable(icon, size, size);
  }
}
