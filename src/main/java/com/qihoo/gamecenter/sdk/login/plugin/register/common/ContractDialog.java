/*
 * Collects an alert dialog's title, message, buttons and cancelability on one builder and shows it
 * on demand. The cancelable flag reaches the builder only when show runs.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** The registration pages' notice: an optional title, a message and up to two buttons. */
public class ContractDialog {

  private final AlertDialog.Builder builder;
  private AlertDialog dialog;
  private boolean cancelable = true;

  public ContractDialog(Activity activity, String fromSource) {
    builder = new AlertDialog.Builder(activity);
  }

  public void setContent(String title, String message) {
    // A null title is skipped, keeping whatever title the builder already had, none at first.
    if (title != null) {
      builder.setTitle(title);
    }
    builder.setMessage(message);
  }

  public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
    builder.setPositiveButton(text, listener);
  }

  public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
    builder.setNegativeButton(text, listener);
  }

  public void setCancelable(boolean cancelable) {
    this.cancelable = cancelable;
  }

  public void show() {
    builder.setCancelable(cancelable);
    dialog = builder.show();
  }

  public void dismiss() {
    // Only the dialog from the latest show is dismissed; before any show this does nothing.
    if (dialog != null) {
      dialog.dismiss();
    }
  }
}
