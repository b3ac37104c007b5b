package com.game.screens;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.effect.BattleHelper;

class BackKeyHandler extends InputAdapter {

	final GameScreen owner;
	
	BackKeyHandler(GameScreen owner) {
		this.owner = owner;
	}

	@Override
	public boolean keyUp(int keycode) {
		// Back and Escape act alike: an open flight panel is closed first, and only otherwise is
		// exit offered.
		if(keycode == Keys.BACK || keycode == Keys.ESCAPE) {
			if(owner.game.getHud().isFlightVisible()) {
				owner.game.getHud().hideFlight();
			} else {
				// The exit prompt is skipped only when platformExit is set and the platform opens
				// its own exit panel.
				if( !DebugFlags.platformExit || ! owner.game.getAppContext().requestExit()) {
					owner.game.getUi().showConfirm(BattleHelper.getLocalizedText("tip_exit_game"), new ExitRunnable(this));
				}
			}
		}
		
		// Always false, so later input processors still receive the key.
		return false;
	}

}
