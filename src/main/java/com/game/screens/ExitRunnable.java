/*
 * Action for the exit confirmation: stops the libGDX application, then calls exit on the game's
 * app context.
 */
package com.game.screens;

import com.badlogic.gdx.Gdx;

class ExitRunnable implements Runnable
{

	final BackKeyHandler handler;
	
	ExitRunnable(BackKeyHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		Gdx.app.exit();
		handler.owner.game.getAppContext().exit();
	}

}
