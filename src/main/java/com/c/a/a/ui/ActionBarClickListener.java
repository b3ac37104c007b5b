/*
 * Routes clicks from the action bar's three buttons to UI screens, playing the click sound first
 * on every click. The challenge button's target depends on the mode held by the bar's screen, so
 * that mode decides which screen, if any, opens.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;

class ActionBarClickListener extends ClickListener {
	
	final ActionBarTable toolbar;
	
	ActionBarClickListener(ActionBarTable toolbar) {
		this.toolbar = toolbar;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// The listener actor is the button this listener was added to, and it is compared by
		// identity against the table's button fields.
		Actor actor = event.getListenerActor();
		ServiceLocator.get().getInstance(MusicManager.class).playClickSound();
		
		if (actor == toolbar.settingButton) {
			toolbar.screen.game.getGameApp().getUi().showSettings();
		} else if (actor == toolbar.feedbackButton) {
			toolbar.screen.game.getGameApp().getUi().showFeedback();
		} else if (actor == toolbar.challengeButton) {
			GameProfile profile = toolbar.screen.game.getGameApp().getGameData();
			
			// When the debug flag is set, the mode switch is skipped entirely.
			if (com.c.a.a.assets.DebugFlags.tvMode) {
				toolbar.screen.game.getGameApp().getHud().getFocusView();
			} else {
				// mode codes as set by the chapter type buttons
				switch(toolbar.screen.getMode()) {
				// A mode value without a case below does nothing beyond the click sound already
				// played.
				case 1:
					toolbar.screen.game.getGameApp().getUi().showVestige();
					break;
				case 2:
					toolbar.screen.game.getGameApp().getUi().showGoldenVestige();
					break;
				case 6:
					toolbar.screen.game.getGameApp().getUi().showHeroVestige();
					break;
				case 101:
					toolbar.screen.game.getGameApp().getUi().showPopup(false);
					break;
				case 102:
					toolbar.screen.game.getGameApp().getUi().showPopup(true);
					break;
				}
			}
		}
	}
}
