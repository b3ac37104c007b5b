/*
 * Click handler for RateDialog's rate button: it hides the dialog first, then asks the app context
 * for the rating flow through dialog.screen.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class RateClickListener extends ClickListener {
	final RateDialog dialog;

	RateClickListener(RateDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		dialog.hide();
		dialog.screen.getGameApp().getAppContext().rateApp();
	}
}
