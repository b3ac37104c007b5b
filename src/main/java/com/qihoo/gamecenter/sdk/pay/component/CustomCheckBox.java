/*
 * An image check box that starts unchecked. A tap flips the state, and setChecked swaps the image
 * between two drawables taken from PayResourceLoader.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.pay.res.PayResourceLoader;

/** The card form's agreement check box: a tap toggles it. */
public class CustomCheckBox extends ImageView {

  static final int CHECKED_KEY = 0x40000083;
  static final int UNCHECKED_KEY = 0x40000084;

  private boolean checked;

  public CustomCheckBox(Context context) {
    super(context);
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        setChecked(!checked, true);
      }
    });
    setChecked(false, false);
  }

  public boolean isChecked() {
    return checked;
  }

  /** notify: the change came from the user. */
  public void setChecked(boolean checked, boolean notify) {
    this.checked = checked;
    // The image is looked up again on every change, using the key that matches the new state.
    setImageDrawable(PayResourceLoader.getInstance(getContext()).getDrawable(checked ? CHECKED_KEY : UNCHECKED_KEY));
  }
}
