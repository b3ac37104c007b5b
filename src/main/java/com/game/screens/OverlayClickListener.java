/*
 * Shared by the hero and the skip button: a tap hides any hint bubble, starts the dragon's
 * approach, removes the skip button and posts event 1033, even on repeated taps.
 */
package com.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class OverlayClickListener extends ClickListener {
	final HeroIntroOverlay overlay;

	OverlayClickListener(HeroIntroOverlay overlay) {
		super();
		this.overlay = overlay;
	}

	@Override
	public void clicked(InputEvent e, float x, float y) {
		this.overlay.stage.app.getHud().hideBubbleNow();
		this.overlay.startDragonSkill();
		this.overlay.skipButton.remove();
		ServiceLocator.get().getInstance(EventBus.class).post(1033, null);
	}
	
}
