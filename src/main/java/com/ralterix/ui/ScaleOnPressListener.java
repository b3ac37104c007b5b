/*
 * Gives LevelUpButton a press effect: the button shrinks to 90% while held and returns to full
 * size on release.
 */
package com.ralterix.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ScaleOnPressListener extends ClickListener {
	final LevelUpButton button;
	
	ScaleOnPressListener(LevelUpButton button) {
		super();
		this.button = button;
	}
	
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int buttonCode) {
		// When disabled, the listener skips the shrink and does not take the touch, but other
		// listeners on the button still receive it.
		if (button.disabled) return false;
		
		// Setting the origin at the centre makes the shrink happen around the middle instead of
		// toward the bottom-left corner.
		button.setOrigin(button.getWidth() / 2, button.getHeight() / 2);
		button.setScale(0.9f);
		
		return super.touchDown(event, x, y, pointer, buttonCode);
	}
	
	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		this.button.setScale(1);
		
		super.touchUp(event, x, y, pointer, button);
	}
}
