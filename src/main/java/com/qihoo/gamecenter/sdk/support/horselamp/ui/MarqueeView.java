/*
 * Builds a translucent black bar that holds a scrolling single-line message and a close mark, and
 * adds it as a panel window at the top of an activity's window. The shown flag records whether
 * show managed to add it, and hide removes the view only while that flag is set, so repeated hides
 * or a failed show do nothing. Both click handlers hide the bar first and then call the listener
 * given to setClickListener, if there is one.
 */
package com.qihoo.gamecenter.sdk.support.horselamp.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.pay.res.PayResourceLoader;

/**
 * The scrolling notice over the game: its message with its icon and a close mark. A tap or the
 * close mark hides it and goes to the listener.
 */
public class MarqueeView extends LinearLayout {

  private final Activity activity;
  private final TextView text;
  private HorseLampListener listener;
  private boolean shown;

  public MarqueeView(Activity activity) {
    super(activity);
    this.activity = activity;
    setBackgroundColor(0xAA000000);
    text = new TextView(activity);
    text.setSingleLine(true);
    text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    // A repeat limit of -1 scrolls the text forever, and a marquee only runs while its view is
    // selected, hence setSelected(true).
    text.setMarqueeRepeatLimit(-1);
    text.setSelected(true);
    text.setTextColor(Color.WHITE);
    text.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        hide();
        if (listener != null) {
          listener.onClick();
        }
      }
    });
    // Zero width with weight 1 lets the message take all the space the close mark leaves.
    addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    TextView close = new TextView(activity);
    close.setText("×");
    close.setTextColor(Color.WHITE);
    close.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        hide();
        if (listener != null) {
          listener.onClose();
        }
      }
    });
    addView(close);
  }

  public void setClickListener(HorseLampListener listener) {
    this.listener = listener;
  }

  /** Shows message with the icon of iconKey at the top of the activity's window. */
  public void show(Activity activity, String name, String imageUrl, String message, int iconKey) {
    text.setText(message);
    setTag(name);
    text.setCompoundDrawablesWithIntrinsicBounds(PayResourceLoader.getInstance(activity).getDrawable(iconKey), null, null, null);
    WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    lp.gravity = Gravity.TOP;
    // A panel window needs the activity window's token; if the decor view is not attached yet,
    // addView throws and shown stays false.
    lp.token = activity.getWindow().getDecorView().getWindowToken();
    try {
      activity.getWindowManager().addView(this, lp);
      shown = true;
    } catch (RuntimeException e) {
      shown = false;
    }
  }

  public void hide() {
    if (shown) {
      try {
        activity.getWindowManager().removeView(this);
      } catch (RuntimeException e) {
        // already gone
      }
      shown = false;
    }
  }
}
