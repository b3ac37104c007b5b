/*
 * When run, calls showOfflineScreen on the owning credits screen's game.
 */
package com.game.screens;

class DeferredRunnable implements Runnable {

	final CreditsScreen owner;
	
	DeferredRunnable(CreditsScreen owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.game.showOfflineScreen();
	}

}
