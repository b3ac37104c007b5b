/*
 * Server reply handler for the purchase request. A successful reply opens a confirm prompt whose
 * accept action is a PurchaseAction holding this handler and the profile. A failed reply does
 * nothing.
 */
package com.c.a.a.dialog;

import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.ActivityRecord;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.ConnectListener;

class PurchaseCallbackHandler implements ConnectListener {

   final DialogClickListener listener;
   private final GameProfile player;

   PurchaseCallbackHandler(DialogClickListener listener, GameProfile player) {
      this.listener = listener;
      this.player = player;
   }

   @Override
   public void onSuccess(ActivityRecord rec) {
      listener.dialog.screen.showSimpleConfirm(BattleHelper.getLocalizedText("tip_prompt_confirm_text"), new PurchaseAction(this, player));
   }

   @Override
   public void onFailure(ActivityRecord rec) {

   }

}
