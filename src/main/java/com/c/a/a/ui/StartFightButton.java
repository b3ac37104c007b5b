/*
 * A start button that also moves the wave slider from the keyboard. On every act frame while left
 * or right is held, the slider steps by one, and left wins if both are held.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.privodex.game.widget.TextButtonWidget;

class StartFightButton extends TextButtonWidget {
	final EndlessDialog owner;
	
	public StartFightButton(EndlessDialog owner, String text, TextButtonStyle style) {
		super(text, style);
		this.owner = owner;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Held keys repeat every frame, so holding right for 30 frames moves up to 30 waves before
		// the slider clamps.
		if (Gdx.input.isKeyPressed(Input.Keys.LEFT)) {
			owner.slider.setValue(owner.slider.getValue() - 1);
		} else if (Gdx.input.isKeyPressed(Input.Keys.RIGHT)) {
			owner.slider.setValue(owner.slider.getValue() + 1);
		}
	}
}
