/*
 * Hides the HUD manager's overlay once SceneTransition's closing 0.3 s fade-out ends.
 */
package com.game.screens;

class ReturnToMenuRunnable implements Runnable {

	final SceneTransition owner;
	
	ReturnToMenuRunnable(SceneTransition owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.game.hideOverlay();
	}

}
