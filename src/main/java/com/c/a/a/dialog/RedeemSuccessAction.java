package com.c.a.a.dialog;

import com.c.a.a.assets.MusicManager;
import com.framework.core.service.ServiceLocator;

class RedeemSuccessAction implements Runnable {
   
   final RedeemCallbackHandler callback;
   RedeemSuccessAction(RedeemCallbackHandler callback){
      this.callback = callback;
   }

   @Override
   public void run() {
      // Reaches the dialog through the callback chain. The redeemed wand starts its run at once.
      callback.listener.dialog.screen.getGameApp().getGameData().player.beginCourageRun();
      callback.listener.dialog.hide();
      ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_prestige.mp3");
   }

}
