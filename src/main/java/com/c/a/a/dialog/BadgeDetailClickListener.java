/*
 * Handles clicks for the badge detail dialog: a click on its action button always closes the
 * dialog, and if the player does not yet hold the shown badge it then asks the screen to show
 * credits.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.framework.core.service.ServiceLocator;

class BadgeDetailClickListener extends ClickListener{
   final BadgeDetailDialog owner;
   BadgeDetailClickListener(BadgeDetailDialog owner) {
      this.owner = owner;
   }

   @Override
   public void clicked(InputEvent event, float x, float y) {
      Actor actor = event.getListenerActor();
      if (actor == this.owner.actionButton) {
         this.owner.hide();
         if (!ServiceLocator.getInjector().getInstance(GameProfile.class).player.hasBadge(this.owner.badge.skillId)) {
            this.owner.screen.showCredits();
         }

      }
   }
}
