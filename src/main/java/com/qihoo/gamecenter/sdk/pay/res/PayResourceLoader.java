package com.qihoo.gamecenter.sdk.pay.res;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The SDK's drawables, read by numeric key from its resource pack (ResourcePack), and put on its
 * views as backgrounds, images and state lists. Key 0 and -1 mean "none".
 */
public class PayResourceLoader {

  private static PayResourceLoader instance;

  protected PayResourceLoader() {
  }

  public static PayResourceLoader getInstance(Context context) {
    if (instance == null) {
      instance = new PayResourceLoader();
    }
    return instance;
  }

  public static PayResourceLoader with(Context context) {
    return getInstance(context);
  }

  /** The drawable of key; null for 0 and -1. */
  public Drawable getDrawable(int key) {
    return ResourcePack.getDrawable(key);
  }

  /** normal, pressed and disabled (0 = the normal one) as one state list. */
  public Drawable createSelector(int normal, int pressed, int disabled) {
    StateListDrawable states = new StateListDrawable();
    if (disabled != 0 && disabled != -1) {
      states.addState(new int[] {-android.R.attr.state_enabled}, getDrawable(disabled));
    }
    if (pressed != 0 && pressed != -1) {
      states.addState(new int[] {android.R.attr.state_pressed}, getDrawable(pressed));
    }
    Drawable base = getDrawable(normal);
    if (base != null) {
      states.addState(new int[0], base);
    }
    return states;
  }

  public void setBackground(View view, int key) {
    if (view != null) {
      view.setBackgroundDrawable(getDrawable(key));
    }
  }

  public void applyBackground(View view, int key) {
    setBackground(view, key);
  }

  public void setBackgroundSelector(View view, int normal, int pressed, int disabled) {
    if (view != null) {
      view.setBackgroundDrawable(createSelector(normal, pressed, disabled));
    }
  }

  public void setStateDrawable(View view, int normal, int pressed, int disabled) {
    setBackgroundSelector(view, normal, pressed, disabled);
  }

  public void setImage(ImageView view, int key) {
    if (view != null) {
      view.setImageDrawable(getDrawable(key));
    }
  }

  public void setDrawable(ImageView view, int key) {
    setImage(view, key);
  }

  /** A text view's drawable is its background. */
  public void setDrawable(TextView view, int key) {
    setBackground(view, key);
  }

  public void setImageDrawables(ImageView view, int normal, int pressed, int disabled) {
    if (view != null) {
      view.setImageDrawable(createSelector(normal, pressed, disabled));
    }
  }

  public void setImageStates(ImageView view, int normal, int pressed, int disabled) {
    setImageDrawables(view, normal, pressed, disabled);
  }

  public void showImage(ImageView view, int normal, int pressed, int disabled) {
    setImageDrawables(view, normal, pressed, disabled);
  }

  /** left, top, right, bottom (0 = none), each at its own size. */
  public void setCompoundDrawables(TextView view, int left, int top, int right, int bottom) {
    if (view != null) {
      view.setCompoundDrawablesWithIntrinsicBounds(getDrawable(left), getDrawable(top), getDrawable(right), getDrawable(bottom));
    }
  }

  /** A text view's text colours for normal, pressed and disabled (ARGB values). */
  public void setStateColors(View view, int normal, int pressed, int disabled) {
    if (view instanceof TextView) {
      ((TextView) view).setTextColor(new android.content.res.ColorStateList(
          new int[][] {{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {}},
          new int[] {disabled, pressed, normal}));
    }
  }

  /** The icon at a server address. */
  public void load(ImageView view, String url) {
    if (view != null) {
      view.setImageDrawable(ResourcePack.getIcon(url));
    }
  }
}
