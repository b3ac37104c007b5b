/*
 * Handles a click that hides the magic chest dialog, resumes the game through the dialog owner's
 * game screen and plays the click sound, in that order.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.MusicManager;

class DismissClickListener extends ClickListener {
	final MagicChestDialog dialog;
	
	DismissClickListener(MagicChestDialog magicChestDialog) {
		dialog = magicChestDialog;
	}
	
	@Override public void clicked(InputEvent event, float x, float y) {
		dialog.hide();
		dialog.owner.getGameApp().getGameScreen().resumeGame();
		ServiceLocator.getDefault().getInstance(MusicManager.class).playClickSound();
	}
}
