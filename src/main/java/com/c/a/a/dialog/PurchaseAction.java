/*
 * Runs after the player accepts the purchase prompt. It spends 18000 diamonds and, only if that
 * succeeds, marks the wand owned, grants the rewards, closes the dialog and announces the result;
 * otherwise it shows the not-enough-diamonds notice.
 */
package com.c.a.a.dialog;

import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class PurchaseAction implements java.lang.Runnable {

   final PurchaseCallbackHandler callback;

   private final GameProfile player;

   PurchaseAction(PurchaseCallbackHandler callback, GameProfile player) {
      this.callback = callback;
      this.player = player;
   }

   @Override
   public void run() {
      // Pay 18000 diamonds, then grant the gift box contents
      if (player.player.spendDiamonds(18000, 15)) {
         // Every grant is inside this branch, so nothing is granted when spendDiamonds returns
         // false.
         player.player.courageWand = true;
         player.player.addDiamonds(1000, 4);
         // This sets the item count to 500 rather than adding 500 to the current count.
         player.player.setItemCount(5002, 500);
         player.player.giftboxTime =-1;
         callback.listener.dialog.hide();
         ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_purchase_egg.mp3");
         BattleHelper.showTip(BattleHelper.getFormattedText("tip_get_something", BattleHelper.getLocalizedText("text_courage_wand_name")));
         ServiceLocator.get().getInstance(EventBus.class).post(1016, null);
         ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_purchase_diamond.mp3");
      } else {
         callback.listener.dialog.screen.showNotEnoughDiamonds();
      }
   }

}
