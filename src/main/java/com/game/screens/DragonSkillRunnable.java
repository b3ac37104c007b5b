/*
 * Runs when the dragon reaches the hero: stops and disposes the looping move sound, plays the
 * one-shot skill animation, queues looping idle to start 1 second later, then plays a sound
 * effect.
 */
package com.game.screens;

import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.MusicManager;

class DragonSkillRunnable implements Runnable {
	final HeroIntroOverlay overlay;

	DragonSkillRunnable(HeroIntroOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void run() {
		this.overlay.moveMusic.stop();
		this.overlay.moveMusic.dispose();
		this.overlay.dragonActor.getState().setAnimation(0, "skill", false);
		this.overlay.dragonActor.getState().addAnimation(0, "idle", true, 1.0f);
		ServiceLocator.get().getInstance(MusicManager.class).playSound("sfx_ts_billy.mp3");
	}
}
