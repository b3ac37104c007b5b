/*
 * Confirm action for the uncollected-egg warning; calls startReincarnation on the view three owner
 * links up.
 */
package com.c.a.a.ui;

class CollectEggRunnable implements Runnable {
   final ReincarnateCallback owner;

   CollectEggRunnable(ReincarnateCallback owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.owner.owner.startReincarnation();
   }
}
