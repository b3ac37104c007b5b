/*
 * Confirm action for the plain reincarnation prompt; follows callback, click listener and view,
 * then calls startReincarnation there.
 */
package com.c.a.a.ui;

class ConfirmReincarnateRunnable implements Runnable {
   final ReincarnateCallback owner;

   ConfirmReincarnateRunnable(ReincarnateCallback owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.owner.owner.startReincarnation();
   }
}
