/*
 * Clears only the owning view's shown flag; unlike DismissRunnable it does not remove the view.
 */
package com.c.a.a.ui;

class ResetFlagRunnable implements Runnable {
   final ReincarnationView owner;

   ResetFlagRunnable(ReincarnationView owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.shown = false;
   }
}
