/*
 * Posted task that stops the libGDX application and then the game's app context.
 */
package com.game.client.main;

import com.badlogic.gdx.Gdx;

class ExitTask implements Runnable {
	final MainGame game;
	
	ExitTask(MainGame game) {
		this.game = game;
	}
	
	@Override
	public void run() {
		Gdx.app.exit();
		this.game.getAppContext().exit();
	}
}
