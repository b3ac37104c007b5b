/*
 * Reply handler for the prestige request sent by PrestigeConfirmTask; on success it shows the HUD
 * status and plays the prestige sound.
 */
package com.c.a.a.dialog;

import com.c.a.a.assets.MusicManager;
import com.c.a.a.battle.ActivityRecord;
import com.c.a.a.effect.ConnectListener;
import com.framework.core.service.ServiceLocator;

class PrestigeResultCallback implements ConnectListener {
	final PrestigeConfirmTask task;

	PrestigeResultCallback(PrestigeConfirmTask task) {
		this.task = task;
	}

	@Override
	public void onSuccess(ActivityRecord record) {
		task.clickHandler.dialog.screen.getGameApp().getHud().showStatus();
		ServiceLocator.getInjector().getInstance(
				MusicManager.class)
				.playSound("sfx_prestige.mp3");
	}

	/**
	 * A failed reply leaves the UI unchanged, with no message or sound.
	 */
	@Override
	public void onFailure(ActivityRecord record) {
	}
}
