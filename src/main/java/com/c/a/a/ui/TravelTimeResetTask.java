/*
 * Runs after the fade-out: re-arms show() and has the HUD hide the popup.
 */
package com.c.a.a.ui;

class TravelTimeResetTask implements Runnable {
  final TravelTimeOverlay owner;

  TravelTimeResetTask(TravelTimeOverlay ref) {
    owner = ref;
  }

  @Override
  public void run() {
    owner.started = false;
    owner.owner.hidePopup();
  }
}
