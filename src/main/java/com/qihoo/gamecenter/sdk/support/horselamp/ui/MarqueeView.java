package com.qihoo.gamecenter.sdk.support.horselamp.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.pay.res.PayResourceLoader;

/** The scrolling notice over the game: its message with its icon; a tap goes to the listener. */
public class MarqueeView extends TextView {

  public interface OnMarqueeViewClickListener {
    void onClick(View v, Object data);
  }

  private final Activity activity;
  private OnMarqueeViewClickListener listener;
  private boolean shown;

  public MarqueeView(Activity activity) {
    super(activity);
    this.activity = activity;
    setSingleLine(true);
    setEllipsize(TextUtils.TruncateAt.MARQUEE);
    setMarqueeRepeatLimit(-1);
    setSelected(true);
    setTextColor(Color.WHITE);
    setBackgroundColor(0xAA000000);
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onClick(v, getTag());
        }
      }
    });
  }

  public void setClickListener(OnMarqueeViewClickListener listener) {
    this.listener = listener;
  }

  /** Shows message with the icon of iconKey at the top of the activity's window. */
  public void show(Activity activity, String name, String imageUrl, String message, int iconKey) {
    setText(message);
    setTag(name);
    setCompoundDrawablesWithIntrinsicBounds(PayResourceLoader.getInstance(activity).getDrawable(iconKey), null, null, null);
    WindowManager.LayoutParams lp = new WindowManager.LayoutParams(-1, -2, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    lp.gravity = Gravity.TOP;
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
