/*
 * Handles a click on the start button by sending the sync service an ActionParams built with 4
 * that carries the player's stage and hero level. The reply goes to ChallengeCallback, which hands
 * the server time to the dialog's daily-reset check.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class StartClickListener extends ClickListener {

	final VestigeDialog dialog;
	
	StartClickListener(VestigeDialog vestigeDialog) {
		dialog = vestigeDialog;
	}

	@Override
	public void clicked(InputEvent event, float x,
			float y) {
		com.c.a.a.assets.GameProfile data = com.framework.core.service.ServiceLocator.get().getInstance(com.c.a.a.assets.GameProfile.class);
		com.c.a.a.effect.ServerSyncService server = com.framework.core.service.ServiceLocator.get().getInstance(com.c.a.a.effect.ServerSyncService.class);
		
		com.c.a.a.battle.ActionParams p = new com.c.a.a.battle.ActionParams(4);
		p.paramInt1 = data.player.getStage();
		p.paramInt2 = data.player.getHeroLevel();
		
		server.send(p, true, new ChallengeCallback(this));
	}
	
}
