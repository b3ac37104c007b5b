/*
 * Finishes hiding the reincarnation view. It clears the view's shown flag, detaches the view from
 * its parent, then posts event 1033 with no payload on the shared EventBus.
 */
package com.c.a.a.ui;

import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class DismissRunnable implements Runnable {
   final ReincarnationView owner;

   DismissRunnable(ReincarnationView owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.shown = false;
      this.owner.remove();
      ServiceLocator.get().getInstance(EventBus.class).post(1033, null);
   }
}
