/*
 * Handles clicks on the reincarnation view's back and reincarnate buttons, telling them apart by
 * comparing the event's listener actor with the view's button fields. Every click plays the click
 * sound first. A reincarnate click is refused with a message while a battle has started. Otherwise
 * it sends an ActionParams built with 3, carrying the current reincarnation count and hero level,
 * through ServerSyncService, with a ReincarnateCallback bound to this listener and the profile
 * handling the reply.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.battle.ActionParams;
import com.c.a.a.battle.BattleState;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.ServerSyncService;
import com.framework.core.service.ServiceLocator;

class ReincarnateClickListener extends ClickListener {
   final ReincarnationView owner;

   ReincarnateClickListener(ReincarnationView owner) {
      this.owner = owner;
   }

   @Override
   public void clicked(InputEvent event, float x, float y) {
      Actor target = event.getListenerActor();
      ServiceLocator.get().getInstance(MusicManager.class).playClickSound();
      if(target == this.owner.backButton) {
         this.owner.hide();
      } else if(target == this.owner.reincarnateButton) {
         // Checked before the request is built, so no request is sent during a battle.
         if(ServiceLocator.get().getInstance(BattleState.class).started) {
            this.owner.screen.showMessage(BattleHelper.getLocalizedText("tip_cannot_reincarnation_in_battle"));
            return;
         }

         GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
         ServerSyncService sync = ServiceLocator.get().getInstance(ServerSyncService.class);
         ActionParams params = new ActionParams(3);
         params.paramInt1 = profile.player.getReincarnationCount();
         params.paramInt2 = profile.player.getHeroLevel();
         sync.send(params, true, new ReincarnateCallback(this, profile));
      }

   }
}
