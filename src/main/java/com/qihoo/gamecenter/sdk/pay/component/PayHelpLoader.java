/*
 * The constructor builds one titled help dialog with a left-aligned, full-width message and a
 * single button, and each call to show displays that same dialog.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;

/** A help text in a dialog with its title. */
public class PayHelpLoader {

  private final PayDialog dialog;

  public PayHelpLoader(Activity activity, String title, String text) {
    dialog = new PayDialog(activity);
    dialog.setHeaderTitle(title, true);
    dialog.setMessage(text, Gravity.LEFT, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    dialog.setSingleButton("知道了", 0xFF000000);
  }

  public void show() {
    dialog.show();
  }
}
