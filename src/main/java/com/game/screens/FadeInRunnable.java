/*
 * Runs 2 seconds after the defeat tip's screen turns black: the hero fades in from transparent
 * over 1 second at screen centre, the hint label and skip button appear, input is unlocked and
 * event 1033 is posted.
 */
package com.game.screens;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameState;
import com.privodex.game.core.GameConfig;

class FadeInRunnable implements Runnable {
	final HeroIntroOverlay overlay;

	FadeInRunnable(HeroIntroOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void run() {
		this.overlay.heroActor.getColor().a = 0.0f;
		this.overlay.heroActor.addAction(Actions.fadeIn(1.0f));
		this.overlay.heroActor.setPosition((GameConfig.screenWidth-this.overlay.heroActor.getWidth())/2, (GameConfig.screenHeight-this.overlay.heroActor.getHeight())/2);
		this.overlay.hintLabel.setVisible(true);
		this.overlay.skipButton.setVisible(true);
		GameState.inputLocked = false;
		ServiceLocator.get().getInstance(EventBus.class).post(1033, null);
	}
}
