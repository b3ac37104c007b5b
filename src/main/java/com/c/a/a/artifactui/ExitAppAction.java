/*
 * Runnable that quits the application when run; LevelButton hands it to the exit confirmation.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.Gdx;

class ExitAppAction implements Runnable {

	final LevelButton owner;

	ExitAppAction(LevelButton button) {
		this.owner = button;
	}

	@Override
	public void run() {
		Gdx.app.exit();
	}

}
