/*
 * Runs once the screen is black during the defeat tip: adds a MessageEvent built from 26 to the
 * game state, stops the current music and starts the overlay's looping track unless already
 * playing.
 */
package com.game.screens;

import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.system.MessageEvent;

class ShowMusicRunnable implements Runnable {
	final HeroIntroOverlay overlay;

	ShowMusicRunnable(HeroIntroOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void run() {
		MessageEvent  message = MessageEvent.of(26);
		this.overlay.stage.app.getGameState().addSystem(message);
		ServiceLocator.get().getInstance(MusicManager.class).stopCurrentMusic();
		if (!this.overlay.bgmMusic.isPlaying()) {
			this.overlay.bgmMusic.play();
		}
	}
}
