/*
 * Runs when the player accepts the data-cleared confirm from TransferCodeCallback, asking libGDX
 * to exit and then the game's app context as well.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Gdx;

class ExitAppRunnable implements Runnable {
   final TransferCodeCallback callback;

   ExitAppRunnable(TransferCodeCallback callback) {
      this.callback = callback;
   }

   @Override
   public void run() {
      Gdx.app.exit();
      this.callback.screen.screen.getGameApp().getAppContext().exit();
   }
}
