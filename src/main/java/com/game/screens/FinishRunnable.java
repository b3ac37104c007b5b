/*
 * Ends the intro once the hero's walk off screen completes, via finishIntro.
 */
package com.game.screens;

class FinishRunnable implements Runnable {
	final HeroIntroOverlay overlay;

	FinishRunnable(HeroIntroOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void run() {
		this.overlay.finishIntro();
	}
}
