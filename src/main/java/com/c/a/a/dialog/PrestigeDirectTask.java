/*
 * Accepted action of the plain prestige confirmation. During a battle it refuses with a message;
 * otherwise it shows the HUD status and plays the prestige sound, with no server request made
 * here.
 */
package com.c.a.a.dialog;

import com.c.a.a.assets.MusicManager;
import com.c.a.a.battle.BattleState;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;

class PrestigeDirectTask implements Runnable {
	final PrestigeClickListener parent;

	PrestigeDirectTask(PrestigeClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if (ServiceLocator.getInjector().getInstance(BattleState.class).started) {
			parent.dialog.screen.getGameApp().getHud().showMessage(BattleHelper.getLocalizedText("tip_cannot_prestige_in_battle"));
		} else {
			parent.dialog.screen.getGameApp().getHud().showStatus();
			ServiceLocator.getInjector().getInstance(
					MusicManager.class)
					.playSound("sfx_prestige.mp3");
		}
	}
}
