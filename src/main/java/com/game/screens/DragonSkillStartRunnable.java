/*
 * Runs one second after the dragon's skill begins and calls showBillyTip on the overlay.
 */
package com.game.screens;

class DragonSkillStartRunnable implements Runnable {
	final HeroIntroOverlay overlay;

	DragonSkillStartRunnable(HeroIntroOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void run() {
		this.overlay.showBillyTip();
	}
}
