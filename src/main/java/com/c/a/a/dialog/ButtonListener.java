/*
 * Handles clicks for the panel's three bulk buttons, telling them apart by comparing the listener
 * actor with the panel's button fields. Each matching branch builds an ActionParams with an action
 * code, the player's user id and session key, and sends it through ServerSyncService with a
 * callback that finishes the work when the reply arrives.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.ActionParams;
import com.c.a.a.effect.ServerSyncService;
import com.framework.core.service.ServiceLocator;

class ButtonListener extends ClickListener {
	final FarmingPanel panel;

	ButtonListener(FarmingPanel farmingPanel) {
		super();
		this.panel = farmingPanel;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		Actor actor = event.getListenerActor();

		// Hides the panel before any branch runs, so it closes even when the actor matches no
		// button.
		panel.hide();

		// farm all
		if (actor == panel.oneKeyFarmButton) {
			GameProfile gameProfile = ServiceLocator.getInjector().getInstance(GameProfile.class);
			ServerSyncService sv = ServiceLocator.getInjector().getInstance(ServerSyncService.class);
			ActionParams params = new ActionParams(8);
			params.paramInt1 = gameProfile.player.getUserId();
			params.paramInt2 = gameProfile.player.getSessionKey();
			sv.send(params, true, new SendAllFarmingCallback(this));

			// farm all idle dragons
		} else if (actor == panel.idleFarmButton) {
			GameProfile gameProfile = ServiceLocator.getInjector().getInstance(GameProfile.class);
			ServerSyncService sv = ServiceLocator.getInjector().getInstance(ServerSyncService.class);
			// Uses the same action code 8 as the farm-all branch; only the callback differs.
			ActionParams params = new ActionParams(8);
			params.paramInt1 = gameProfile.player.getUserId();
			params.paramInt2 = gameProfile.player.getSessionKey();
			sv.send(params, true, new SendAllFarmingPaidCallback(this));
			// claim all
		} else if (actor == panel.oneKeyClaimButton) {
			GameProfile gameProfile = ServiceLocator.getInjector().getInstance(GameProfile.class);
			ServerSyncService sv = ServiceLocator.getInjector().getInstance(ServerSyncService.class);
			// Code 9 is the same action that ClaimClickListener sends for a single claim.
			ActionParams params = new ActionParams(9);
			params.paramInt1 = gameProfile.player.getUserId();
			params.paramInt2 = gameProfile.player.getSessionKey();

			sv.send(params, true, new ClaimAllCallback(this));
		}
	}
}
