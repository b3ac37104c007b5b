/*
 * Calls play on the owning view's popup when run; holds no other state.
 */
package com.c.a.a.ui;

class RefreshRunnable implements Runnable {
   final ReincarnationView owner;

   RefreshRunnable(ReincarnationView owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.popup.play();
   }
}
