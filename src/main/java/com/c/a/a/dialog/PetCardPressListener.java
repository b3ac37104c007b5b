/*
 * Press feedback for a PetCardView. The card shrinks to 90 percent on touch down and returns to
 * full size on touch up, while ClickListener still tracks the click.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class PetCardPressListener extends ClickListener {
	final PetCardView card;

	PetCardPressListener(PetCardView petCardView) {
		card = petCardView;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y,
			int pointer, int button) {

		// Scaling happens around the origin, so the origin is moved to the center first.
		card.setOrigin(card.getWidth() / 2f, card.getHeight() / 2f);
		card.setScale(0.9f);
		return super.touchDown(event, x, y, pointer, button);
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		card.setScale(1f);
		super.touchUp(event, x, y, pointer, button);
	}
}
