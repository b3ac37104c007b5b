/*
 * Sets the transition's loaded flag; SceneTransition runs it after the overlay's 0.3 s fade-in.
 */
package com.game.screens;

class MarkLoadedRunnable implements Runnable {

	final SceneTransition owner;
	
	MarkLoadedRunnable(SceneTransition owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.loaded = true;
	}

}
