/*
 * Press feedback for a SkillCard. A touch the ClickListener accepts shrinks the card to 90 percent
 * around its center. Release restores full size before the superclass handles the click.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class PressScaleListener extends ClickListener {
	final SkillCard card;
	
	PressScaleListener (SkillCard card) {
		this.card = card;
	}
	
	@Override
	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
		if (!super.touchDown(event, x, y, pointer, button)) return false;
		card.setOrigin(card.getWidth() / 2, card.getHeight() / 2);
		card.setScale(0.9f);
		return true;
	}
	
	@Override
	public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
		card.setScale(1f);
		super.touchUp(event, x, y, pointer, button);
	}
}
