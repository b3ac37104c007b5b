/*
 * Reacts to clicks on either rotating universe in the travel panel, and every click plays the
 * click sound. Only a click on the left universe, while the player is not in a foreign land, opens
 * the detail view of the pet found in pets by flameModel.currentId, the same pet the panel draws.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;

class TravelTimePanelClickListener extends ClickListener {
   final TravelTimeTopPanel panel;

   TravelTimePanelClickListener(TravelTimeTopPanel panel) {
      this.panel = panel;
   }

   @Override
   public void clicked(InputEvent event, float x, float y) {
      Actor clicked = event.getListenerActor();
      MusicManager musicManager = ServiceLocator.get().getInstance(MusicManager.class);
      musicManager.playClickSound();
      if (clicked == this.panel.leftUniverse) {
         GameProfile profileData = ServiceLocator.get().getInstance(GameProfile.class);
         if (!profileData.player.inForeignLand) {
            this.panel.dialog.screen.showPetDetail(profileData.pets.get(profileData.player.flameModel.currentId));
         }
      }
   }
}
