/*
 * When run, exits the app first through libGDX's Gdx.app.exit and then through the game's own app
 * context.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.Gdx;

class TopBarExitRunnable implements Runnable {
	final TopBar owner;

	TopBarExitRunnable(TopBar owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Gdx.app.exit();
		owner.game.getGameApp().getAppContext().exit();
	}
}
