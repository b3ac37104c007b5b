/*
 * Reacts to the panel's claim button: after the click sound, it either opens the pet list so a
 * dragon can be chosen for this stage, or sends action 9 with the player's id and session key and
 * lets ClaimCallback apply the result.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.battle.ActionParams;
import com.c.a.a.effect.ServerSyncService;
import com.framework.core.service.ServiceLocator;
import com.game.data.HeroConfig;

class ClaimClickListener extends ClickListener {
	final FarmingPanel panel;

	ClaimClickListener(FarmingPanel farmingPanel) {
		super();
		this.panel = farmingPanel;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		GameProfile gameProfile = ServiceLocator.getInjector().getInstance(GameProfile.class);
		HeroConfig hero = gameProfile.player.findFarmedDragon(panel.dragon.id);

		ServiceLocator.getInjector().getInstance(MusicManager.class).playClickSound();
		// No dragon is farming this stage, which is also when refresh labels the button with the
		// choose text.
		if (hero == null) {
			// select another dragon
			panel.screen.showPetList(panel.dragon);
		} else {
			ServerSyncService sv = ServiceLocator.getInjector().getInstance(ServerSyncService.class);
			ActionParams params = new ActionParams(9);
			params.paramInt1 = gameProfile.player.getUserId();
			params.paramInt2 = gameProfile.player.getSessionKey();
			sv.send(params, true, new ClaimCallback(this, gameProfile, hero));
		}
	}
}
