/*
 * Click handler for the golden vestige start button. If the player owns every type 2 item, it
 * sends a type 5 action with hero level and stage to the server, and FightRequestCallback
 * continues on success. Otherwise it shows a message on the HUD.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.battle.ActionParams;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.ServerSyncService;

class GoldenVestigeStartListener extends ClickListener {
	final GoldenVestigeDialog owner;
	
	GoldenVestigeStartListener(GoldenVestigeDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		GameProfile profile = ServiceLocator.instance().getInstance(GameProfile.class);

		// check if boss items are full
		if (profile.player.allOwnedOfType(2)) {
			ServerSyncService sync = ServiceLocator.instance().getInstance(ServerSyncService.class);
			ActionParams params = new ActionParams(5);
			params.paramInt1 = profile.player.getHeroLevel();
			params.paramInt2 = profile.player.getStage();
			sync.send(params, true, new FightRequestCallback(this));
		} else {
			// The message is a fixed English string, not a localized key.
			owner.screen.getGameApp().getHud().showMessage("boss item is not full");
		}
	}
}
