/*
 * Plays the click sound, then opens the summary dialog in the top bar's normal mode or the profile
 * screen in alternate mode.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.MusicManager;
import com.framework.core.service.ServiceLocator;

class ContinueListener extends ClickListener {
	final TopBar owner;

	ContinueListener(TopBar owner) {
		this.owner = owner;
	}

	@Override
	public void clicked(InputEvent event, float fx, float fy) {
		ServiceLocator.get().getInstance(MusicManager.class).playClickSound();
		// alternateMode is read at click time, so changing it affects later clicks without
		// re-adding the listener.
		if (!owner.alternateMode) {
			owner.game.getGameApp().getUi().showSummaryDialog();
		} else {
			owner.game.getGameApp().getUi().showProfile();
		}
	}
}
