/*
 * Confirm action for starting over: hides the save-restore dialog reached through its listener.
 */
package com.c.a.a.dialog;

class HideDialogRunnable implements Runnable {
  final DialogButtonListener listener;

  @Override
  public void run () {
    this.listener.dialog.hide();
  }

	HideDialogRunnable (DialogButtonListener listener) {
		this.listener = listener;
	}
}
