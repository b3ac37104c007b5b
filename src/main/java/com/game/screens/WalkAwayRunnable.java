/*
 * Starts the walk off screen after the hero-and-dragon tip's 9-second delay.
 */
package com.game.screens;

class WalkAwayRunnable implements Runnable {
	final HeroIntroOverlay overlay;

	WalkAwayRunnable(HeroIntroOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void run() {
		this.overlay.walkAway();
	}
}
