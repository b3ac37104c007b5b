/*
 * iOS version of the logo hand-off: it fades the logo over 0.5 s, then runs LogoSwitchRunnable,
 * which posts event 1002.
 */
package com.game.screens;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class LogoFadeOutRunnable implements Runnable {

	final LogoScreen owner;
	
	LogoFadeOutRunnable(LogoScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.logoImage.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new LogoSwitchRunnable(this))));
	}

}
