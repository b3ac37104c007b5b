/*
 * Runnable whose run does nothing; LoadingScreen keeps one as noOpAction.
 */
package com.game.screens;

class NoOpRunnable implements Runnable {

	final LoadingScreen owner;
	
	NoOpRunnable(LoadingScreen owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		
	}

}
