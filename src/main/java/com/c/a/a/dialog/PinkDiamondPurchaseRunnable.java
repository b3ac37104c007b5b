/*
 * Pays for one extra travel after the player accepts the confirm from DailyTravelTimeCallback. If
 * spending 100 pink diamonds succeeds, it opens the travel popup, hides the dialog and posts event
 * 1016. Otherwise it posts event 1031 with the not-enough-diamonds text.
 */
package com.c.a.a.dialog;

import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;

class PinkDiamondPurchaseRunnable implements Runnable {
   final DailyTravelTimeCallback callback;
   private final GameProfile playerData;

   PinkDiamondPurchaseRunnable(DailyTravelTimeCallback callback, GameProfile playerData) {
      this.callback = callback;
      this.playerData = playerData;
   }

   @Override
   public void run() {
      boolean success = this.playerData.player.spendPinkDiamond(100, 12);
      if (success) {
         this.callback.listener.dialog.screen.getGameApp().getHud().showPopup(this.callback.listener.dialog.selected);
         this.callback.listener.dialog.hide();
         ServiceLocator.get().getInstance(EventBus.class).post(1016, null);
      } else {
         EventBus eventBus = ServiceLocator.get().getInstance(EventBus.class);
         eventBus.post(1031, BattleHelper.getLocalizedText("tip_pink_diamond_no_enough"));
      }
   }
}
