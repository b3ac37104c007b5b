/*
 * Image widget that catches the Escape and Back keys, stops the event and calls hideFlight on the
 * owning overlay's screen; any other key falls through to the parent handler.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.privodex.game.widget.ImageWidget;

class BackKeyActor extends ImageWidget {
	final LoadingOverlay owner;

	BackKeyActor(LoadingOverlay pOverlay) {
		super();
		this.owner = pOverlay;
	}

	@Override
	public boolean handleInput(InputEvent event, int keycode) {
		if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
			event.stop();
			owner.screen.hideFlight();
			return true;
		}
		return super.handleInput(event, keycode);
	}
}
