/*
 * Runs at the flash's peak. It clears the glows and sparks, calls tryPrestige on the player, hides
 * the skeleton, and refreshes the boss screen when one exists.
 */
package com.c.a.a.ui;

import com.framework.core.service.ServiceLocator;
import com.game.screens.GameScreen;
import com.c.a.a.assets.GameProfile;

class PromoHideRunnable implements Runnable {
	final PromoBackground promo;

	PromoHideRunnable(PromoBackground promo) {
		this.promo = promo;
	}

	@Override
	public void run() {
		promo.resetEffects();
		GameProfile gp = ServiceLocator.get().getInstance(GameProfile.class);
		gp.player.tryPrestige();
		promo.skeleton.setVisible(false);
		GameScreen gameScreen = promo.screen.getGame().getBossScreen();
		if (gameScreen != null)
			gameScreen.refresh();
	}
}
