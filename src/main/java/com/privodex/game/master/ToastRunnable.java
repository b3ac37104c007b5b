/*
 * Shows one fixed message as a long toast; showToast posts it to the main thread's handler.
 */
package com.privodex.game.master;

import android.widget.Toast;

class ToastRunnable implements Runnable
{
  final AndroidLauncher launcher;

  ToastRunnable(AndroidLauncher launcher, String message)
  {
    this.launcher = launcher;
    this.message = message;
  }

  private final String message;

  @Override
  public void run()
  {
    Toast.makeText(launcher, message, Toast.LENGTH_LONG).show();
  }
}
