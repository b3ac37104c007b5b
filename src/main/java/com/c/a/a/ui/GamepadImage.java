package com.c.a.a.ui;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.privodex.game.widget.ImageWidget;

class GamepadImage extends ImageWidget {

	final GamepadBackground owner;

	GamepadImage(GamepadBackground owner, Drawable drawable, Scaling scale) {
		super(drawable, scale);
		this.owner = owner;
	}

	@Override
	public boolean handleInput(InputEvent event, int keyCode) {
		// Keys.BACK and Keys.ESCAPE both close the pause. Stopping the event keeps other
		// listeners from also handling the key.
		if (keyCode == Keys.BACK || keyCode == Keys.ESCAPE) {
			owner.screen.hidePause();
			event.stop();
			return true;
		} else
			return super.handleInput(event, keyCode);
	}
}
