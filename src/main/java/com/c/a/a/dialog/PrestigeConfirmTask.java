/*
 * Runs after the player accepts the egg warning. During a battle it refuses with a message;
 * otherwise it sends a prestige action carrying the current stage and hero level, and
 * PrestigeResultCallback handles the reply.
 */
package com.c.a.a.dialog;

import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.ActionParams;
import com.c.a.a.battle.BattleState;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.ServerSyncService;
import com.framework.core.service.ServiceLocator;

class PrestigeConfirmTask implements Runnable {
	final PrestigeClickListener clickHandler;
	private final GameProfile gameData;

	PrestigeConfirmTask(PrestigeClickListener clickHandler,
			GameProfile gameData) {
		this.clickHandler = clickHandler;
		this.gameData = gameData;
	}

	@Override
	public void run() {
		// The battle check runs when the confirmation is accepted, not at click time, so a battle
		// already running at that moment still blocks the request.
		if (ServiceLocator.getInjector().getInstance(BattleState.class).started) {
			clickHandler.dialog.screen.getGameApp().getHud().showMessage(BattleHelper.getLocalizedText("tip_cannot_prestige_in_battle"));
		} else {
			ServerSyncService serverSync = ServiceLocator
					.getInjector().getInstance(ServerSyncService.class);
			ActionParams action = new ActionParams(11);
			action.paramInt1 = gameData.player.getStage();
			action.paramInt2 = gameData.player.getHeroLevel();
			serverSync.send(action, true, new PrestigeResultCallback(this));
		}
	}
}
