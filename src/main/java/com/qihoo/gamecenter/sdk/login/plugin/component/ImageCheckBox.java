/*
 * An image view that acts as a check box: it toggles on each tap and swaps between two drawables
 * from PayResourceLoader to show its state.
 */
package com.qihoo.gamecenter.sdk.login.plugin.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.pay.res.PayResourceLoader;

/** A check box drawn as an image: a tap toggles it; checked and unchecked look different. */
public class ImageCheckBox extends ImageView {

  static final int CHECKED_KEY = 0x40000081;
  static final int UNCHECKED_KEY = 0x40000082;

  private boolean checked;

  public ImageCheckBox(Context context) {
    super(context);
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        setChecked(!checked);
      }
    });
    // Sets the unchecked image at once, so the box is never blank before its first toggle.
    setChecked(false);
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
    setImageDrawable(PayResourceLoader.getInstance(getContext()).getDrawable(checked ? CHECKED_KEY : UNCHECKED_KEY));
  }
}
