/*
 * Press feedback for a PetRowView. Unlocked rows shrink to 90 percent around their center while
 * pressed and return to full size on release.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class PetRowPressListener extends ClickListener {
	final PetRowView card;

	PetRowPressListener(PetRowView petRowView) {
		card = petRowView;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y,
			int pointer, int button) {

		// A locked row claims the touch but skips ClickListener's tracking and the shrink, so it
		// gives no press effect.
		if (card.locked) {
			return true;
		} else {
			// If ClickListener rejects the touch, the row is not scaled.
			if (!super.touchDown(event, x, y, pointer, button)) return false;
			card.setOrigin(card.getWidth() / 2f, card.getHeight() / 2f);
			card.setScale(0.9f);
			return true;
		}
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		card.setScale(1f);
		super.touchUp(event, x, y, pointer, button);
	}
}
