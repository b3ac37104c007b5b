/*
 * Handles the server reply to the reincarnation request sent by ReincarnateClickListener. On
 * success it opens a confirm dialog whose message depends on whether the player still has chapter
 * eggs, and either dialog gets a runnable that calls startReincarnation on the view. A failed
 * reply does nothing.
 */
package com.c.a.a.ui;

import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.ActivityRecord;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.ConnectListener;

class ReincarnateCallback implements ConnectListener {
   final ReincarnateClickListener owner;
   private final GameProfile player;

   ReincarnateCallback(ReincarnateClickListener owner, GameProfile player) {
      this.owner = owner;
      this.player = player;
   }

   @Override
   public void onFailure(ActivityRecord record) {
   }

   @Override
   public void onSuccess(ActivityRecord record) {
      // Uncollected eggs get their own warning before confirming.
      if(this.player.player.chapterEggs.size > 0) {
         this.owner.owner.screen.getGame().getUi().showConfirm(BattleHelper.getLocalizedText("tip_collect_egg"), new CollectEggRunnable(this));
      } else {
         this.owner.owner.screen.getGame().getUi().showConfirm(BattleHelper.getLocalizedText("tip_confirm_reincarnation"), new ConfirmReincarnateRunnable(this));
      }

   }
}
