/*
 * Keeps at most one ProgressDialog. Every show variant goes to showProgress, which reuses the
 * dialog for the same context and only swaps the message and cancelability. Every hide variant
 * goes to dismiss, which closes the dialog and forgets it.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog the pay pages share ("正在进入...", "正在查询支付结果..."): showing it
 * again replaces the text; every hide/dismiss form closes it.
 */
public enum ComponentHolder {
  INSTANCE;

  private ProgressDialog dialog;

  public void show(Context context, String message) {
    showProgress(context, message, true);
  }

  public void showLoading(Context context, String message) {
    show(context, message);
  }

  public void showProgress(Context context, String message) {
    show(context, message);
  }

  public void showProgress(Context context, String message, boolean cancelable) {
    // A dialog made for another context is closed first, so the dialog shown belongs to the
    // context passed in.
    if (dialog != null && dialog.getContext() != context) {
      dismiss();
    }
    if (dialog == null) {
      dialog = new ProgressDialog(context);
    }
    dialog.setCancelable(cancelable);
    dialog.setMessage(message);
    try {
      dialog.show();
    } catch (RuntimeException e) {
      // When showing throws, the dialog is dropped, so the next call builds a fresh one.
      dialog = null;
    }
  }

  public boolean isShowing() {
    return dialog != null && dialog.isShowing();
  }

  public void prepare() {
    dismiss();
  }

  public void dismiss() {
    if (dialog != null) {
      try {
        dialog.dismiss();
      } catch (RuntimeException e) {
        // the window is already gone
      }
      // Cleared even when dismissing threw, so isShowing is false afterwards and the next show
      // creates a new dialog.
      dialog = null;
    }
  }

  public void hide() {
    dismiss();
  }

  public void hideLoading() {
    dismiss();
  }

  public void hideProgress() {
    dismiss();
  }

  public void dismissProgress() {
    dismiss();
  }

  public void clear() {
    dismiss();
  }
}
