/*
 * Starts a travel when the dialog's travel button is clicked, by sending action 18 through
 * ServerSyncService. The reply is handled by DailyTravelTimeCallback, which reaches the dialog
 * through this listener.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.battle.ActionParams;
import com.c.a.a.effect.ServerSyncService;

class StartTravelClickListener extends ClickListener {
   final TravelTimeDialog dialog;

   StartTravelClickListener(TravelTimeDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void clicked(InputEvent event, float x, float y) {
      Actor clickedActor = event.getListenerActor();
      if (clickedActor == this.dialog.travelButton) {
         ActionParams actionParams = new ActionParams(18);
         ServiceLocator.get().getInstance(ServerSyncService.class).send(actionParams, true, new DailyTravelTimeCallback(this));
      }
   }
}
