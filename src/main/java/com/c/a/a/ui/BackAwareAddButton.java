/*
 * Image button that catches Escape and Back, stops the event and asks the owning row's screen to
 * confirm exit; other keys go to the parent handler.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.privodex.game.widget.ImageWidget;

class BackAwareAddButton extends ImageWidget {

	final CounterRow owner;
	
	BackAwareAddButton(CounterRow owner, Drawable drawable) {
		super(drawable);
		this.owner = owner;
	}
	
	@Override
	public boolean handleInput(InputEvent event, int keycode) {
		switch (keycode) {
		case Keys.ESCAPE:
		case Keys.BACK:
			event.stop();
			owner.screen.confirmExit();
			return true;
		default:
			return super.handleInput(event, keycode);
		}
	}
}
