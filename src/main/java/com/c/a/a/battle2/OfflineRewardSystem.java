/*
 * Runs on the interval given to the superclass with an empty aspect, ticking BattleState on every
 * run and, on every 61st run, checking how long the player was away.
 */
package com.c.a.a.battle2;

import com.artemis.Aspect;
import com.artemis.systems.IntervalEntitySystem;
import com.artemis.utils.ImmutableBag;
import com.artemis.Entity;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.battle.BattleState;
import com.c.a.a.system.MessageEvent;
import com.framework.core.service.ServiceLocator;

public class OfflineRewardSystem extends IntervalEntitySystem {

	public OfflineRewardSystem() {
		super(Aspect.getEmpty(),1f);
	}

	int frameCounter;

	/**
	 * Returns at once while GameController's time is 0; otherwise converts the elapsed
	 * milliseconds to seconds and, above 310 seconds, shows the time dialog and queues message 27
	 * stamped with that time.
	 */
	private void checkOfflineReward() {
		GameController gameData = ServiceLocator.get().getInstance(GameController.class);
		GameProfile user = gameData.getScreen().getGameData();
		long at = gameData.getTime();
		if (at == 0) {
			return;
		}
		long secs = user.player.elapsedSince(at) / 1000;
		System.out.println("offline:" + secs);
		if (secs > 310) {
			gameData.getScreen().getUi().showTimeDialog(at);
			MessageEvent message = MessageEvent.of(27);
			message.timestamp = at;
			gameData.addSystem(message);
		}
	}

	@Override
	protected void processEntities(ImmutableBag<Entity> entities) {
		ServiceLocator.get().getInstance(BattleState.class).tick();

		frameCounter++;
		if (frameCounter > 60) {
			frameCounter = 0;
			checkOfflineReward();
		}

	}

}
