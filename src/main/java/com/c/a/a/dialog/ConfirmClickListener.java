/*
 * Passes clicks on the hero-name dialog's confirm button on to its name submission, and ignores
 * events from any other actor.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ConfirmClickListener extends ClickListener {
	final HeroNameDialog dialog;

	ConfirmClickListener(HeroNameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (event.getListenerActor() == this.dialog.confirmButton3) {
			this.dialog.submitName();
		}
	}
}
