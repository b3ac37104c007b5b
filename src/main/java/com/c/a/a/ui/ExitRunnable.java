/*
 * Runs once the player confirms quitting: it asks libGDX to exit, then calls exit on the platform
 * bridge, which it reaches through the label's menu screen.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.Gdx;
import com.c.a.a.assets.PlatformBridge;

class ExitRunnable implements Runnable {

	final ExitLabel owner;

	ExitRunnable(ExitLabel exitLabel) {
		this.owner = exitLabel;
	}

	@Override
	public void run() {
		Gdx.app.exit();
		PlatformBridge pb = owner.owner.screen.getGame().getAppContext();
		pb.exit();
	}
}
