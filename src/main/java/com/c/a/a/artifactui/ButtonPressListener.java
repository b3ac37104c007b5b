/*
 * Press feedback listener that PriceButton attaches to itself in its constructor.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Shrinks its PriceButton to 0.9 while pressed.
 */
class ButtonPressListener extends ClickListener {

	final PriceButton button;

	ButtonPressListener(PriceButton button) {
		this.button = button;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int buttonIndex) {
		// A selected button consumes the press without calling super, so it does not shrink and
		// this listener reports no click.
		if (button.selected) return true;
		if (!super.touchDown(event, x, y, pointer, buttonIndex)) return false;
		// A centered origin makes the shrink pull in evenly; the scale only draws because
		// PriceButton enables transform.
		button.setOrigin(button.getWidth() / 2, button.getHeight() / 2);
		button.setScale(0.9f);
		return true;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int buttonIndex) {
		button.setScale(1f);
		super.touchUp(event, x, y, pointer, buttonIndex);
	}

}
