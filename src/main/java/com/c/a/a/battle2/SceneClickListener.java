/*
 * Adapts libGDX ClickListener to the raw screen input that InputHandler forwards. A press counts
 * as a click only if touch-up lies within 10 pixels of touch-down. The click then goes to
 * handleTouch, unless mode 256 or flagL is set.
 */
package com.c.a.a.battle2;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.ModeFlags;

class SceneClickListener extends ClickListener {
	
	final InputHandler owner;
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (ModeFlags.isMode(256) || owner.settings.flagL) return;
		owner.handleTouch(x, y);
	}
	
	/*package*/ SceneClickListener(InputHandler container) {
		this.owner = container;
	}

	private Vector2 downPosition = new Vector2();

	@Override
	public boolean isOver(Actor actor, float x, float y) {
		// sub changes downPosition in place, so touchDown must set it again before the next test.
		return downPosition.sub(x, y).len() < 10;
	}
	
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		downPosition.set(x, y);
		return super.touchDown(event, x, y, pointer, button);
	}

	/**
	 * Left empty so that dragging never cancels a press; only the distance at touch-up decides
	 * whether it is a click.
	 */
	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) {
	}
}
