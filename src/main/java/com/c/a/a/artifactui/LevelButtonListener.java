/*
 * Gives a level button press feedback: it shrinks to 90% around its centre while held and returns
 * to full size on release. Touches on a locked button are refused in touchDown, so scene2d sends
 * this listener no touchUp for them.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class LevelButtonListener extends ClickListener {

	final LevelButton owner;

	LevelButtonListener(LevelButton button) {
		super();
		this.owner = button;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		if (owner.locked) {
			return false;
		}
		if (!super.touchDown(event, x, y, pointer, button)) return false;
		owner.setOrigin(owner.getWidth() / 2f, owner.getHeight() / 2f);
		owner.setTransform(true);
		owner.setScale(0.9f);
		return true;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		owner.setScale(1);
		owner.setTransform(false);
		super.touchUp(event, x, y, pointer, button);
	}

}
