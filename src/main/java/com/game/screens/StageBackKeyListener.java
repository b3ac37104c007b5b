/*
 * Forwards back and escape key releases to the UI's back handler.
 */
package com.game.screens;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;

class StageBackKeyListener extends InputAdapter {
	final GameStage stage;

	StageBackKeyListener(GameStage stage) {
		super();
		this.stage = stage;
	}

	@Override
	public boolean keyUp(int keycode) {
		switch (keycode) {
		case Keys.BACK:
		case Keys.ESCAPE:
			// ignored while a popup or the intro overlay is shown
			if ((this.stage.app.getUi().popup == null || !this.stage.app.getUi().popup.hasParent()) && (this.stage.introOverlay == null || !this.stage.introOverlay.hasParent())) {
				this.stage.app.getUi().onBackPressed();
			}
		// Back and escape fall through here, so every key returns false and reaches later input
		// processors.
		default:
			return false;
		}
	}

}
