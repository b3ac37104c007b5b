/*
 * Handles every click in CourageWandDialog. It plays the click sound, then branches on which actor
 * was clicked to open a wand page or show a badge. For redeem or purchase, when the player does
 * not yet own the courage wand, it sends a server request whose success callback asks for
 * confirmation.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.battle.ActionParams;
import com.c.a.a.effect.ServerSyncService;
import com.framework.core.service.ServiceLocator;

class DialogClickListener extends ClickListener {

   final CourageWandDialog dialog;

   DialogClickListener(CourageWandDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void clicked(InputEvent event, float x, float y) {
      // getListenerActor is the actor this listener is attached to, not the deepest hit child, so
      // clicks on parts of a card still match the identity checks below.
      Actor actor = event.getListenerActor();
      ServiceLocator.get().getInstance(MusicManager.class).playClickSound();

      GameProfile gameProfile = ServiceLocator.get().getInstance(GameProfile.class);

      if (actor == dialog.leftCard) {
         dialog.screen.showWandPage(true, true);
      } else if (actor == dialog.rightCard) {
         dialog.screen.showWandPage(false, true);
      } else if (actor == dialog.courageBadge) {
         dialog.screen.showBadge(true);
      } else if (actor == dialog.richBadge) {
         dialog.screen.showBadge(false);
      } else if (actor == dialog.redeemButton) {
         // When the wand is already owned, no request is sent and only the click sound plays.
         if (!gameProfile.player.courageWand) {
            ServerSyncService service = ServiceLocator.get().getInstance(ServerSyncService.class);
            // paramInt1 tells the two requests apart: 1 here for redeem, 2 below for purchase.
            // Both carry the player's user id in paramInt2.
            ActionParams params = new ActionParams(7);
            params.paramInt1 = 1;
            params.paramInt2 = gameProfile.player.getUserId();
            service.send(params, true, new RedeemCallbackHandler(this));
         }
      } else {
         // Reached for purchaseButton and for any other actor carrying this listener that matched
         // none of the checks above.
         if (!gameProfile.player.courageWand) {
            ServerSyncService service = ServiceLocator.get().getInstance(ServerSyncService.class);
            ActionParams params = new ActionParams(7);
            params.paramInt1 = 2;
            params.paramInt2 = gameProfile.player.getUserId();
            service.send(params, true, new PurchaseCallbackHandler(this,gameProfile));
         }
      }
   }

}
