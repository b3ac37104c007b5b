/*
 * Plays a mission's scripted waves. loadWaves queues the current stage's events and starts wave 1;
 * processSystem fires that wave's events as their tick comes due and dispatches message 9 once the
 * field is clear and the next event belongs to another wave, and advanceWave then moves to that
 * wave. Each second it pays energy and checks for a clear; it stays passive until loadWaves or
 * advanceWave runs.
 */
package com.c.a.a.battle2;

import com.artemis.systems.VoidEntitySystem;
import com.artemis.Entity;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntIntMap;
import com.c.a.a.assets.DragonConfig;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.assets.SpineCache;
import com.c.a.a.battle.ArtifactStats;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle.TriggerTracker;
import com.game.defense.core.component.AnimationComponent;
import com.game.data.TriggerInfo;
import com.game.data.ChapterWave;
import com.game.data.MonsterData;
import com.game.data.SpriteInfo;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.system.EventDispatchSystem;

public class StageSpawnSystem extends VoidEntitySystem {

	BattleState gameState;
	Array<ChapterWave> pendingEvents = new Array<ChapterWave>();

	int currentWave;
	float waveTime;
	float idleTimer;
	float bonusTimer;
	float stageTime;
	IntIntMap rewardIdMap = new RewardIdMap(this);
	IntIntMap monsterIdMap = new MonsterIdMap(this);

	private void handleEvent(ChapterWave event) {
		GameProfile pf = ServiceLocator.get().getInstance(GameProfile.class);
		switch (event.spawnType) {
		case 10: {
			Entity boss = EntityFactory.createBoss((com.ecs.Engine) world, pf.bosses.get(event.alienId, event.alienLevel));
			ServiceLocator.get().getInstance(EventBus.class).send(1019, null);
			int missionId = gameState.missionData.id;
			// For missions 100 and 105, if the mapped reward item exists and the player has none
			// of its point1 item, the boss carries the item as rewardId, and break skips the
			// skeleton setup below.
			if (missionId == 100 || missionId == 105) {
				int rewardItem = rewardIdMap.get(event.alienId, 0);
				SpriteInfo suit = pf.items.get(rewardItem);
				if (suit != null && pf.player.getItemCount((int) suit.point1) == 0) {
					ResourceRegistry.bulletGroup.get(boss).rewardId = suit.id;
					break;
				}
				ServiceLocator.get().getInstance(SpineCache.class).updateSkeleton((com.ecs.Engine) world, boss);
				AnimationComponent animation = ResourceRegistry.dropGroup.get(boss);
				// The index is currentWave - 1 clamped to the last entry, so wave 3 reads
				// orderIds[2]; owning that item calls setExclusiveVisibility with false and halves
				// the boss's health.
				int index = DragonConfig.orderIds[Math.min(DragonConfig.orderIds.length - 1, currentWave - 1)];
				if (pf.player.getItemCount(index) > 0) {
					BattleHelper.setExclusiveVisibility(animation.skeletonData, false);
					ResourceRegistry.healthMapper.get(boss).current /= 2f;
				} else {
					BattleHelper.setExclusiveVisibility(animation.skeletonData, true);
				}
			} else if (missionId == 104) {
				TriggerInfo info = pf.triggers.get(event.alienId);
				TriggerTracker tracker = ServiceLocator.get().getInstance(TriggerTracker.class);
				if (info != null) {
					if (!tracker.isTriggered(info.id)) {
						int skill = monsterIdMap.get(event.alienId, 0);
						ResourceRegistry.bulletGroup.get(boss).rewardId = skill;

					} else {
						ResourceRegistry.healthMapper.get(boss).current /= 2f;
					}
				}
			}
		}
			break;
		default: {
			MonsterData info = pf.monsters.get(event.alienId);
			EntityFactory.createMonsterSpawn((com.ecs.Engine) world, 1220, info, event.alienLevel, event.spawnParam1);
		}
			break;
		}
	}

	private void checkClear() {
		if (!gameState.ended && isStageClear()) {
			MessageEvent message = MessageEvent.of(18);
			world.getSystem(EventDispatchSystem.class).dispatch(message);
		}
	}

	@Override
	protected void initialize() {
		super.initialize();
		this.gameState = ServiceLocator.get().getInstance(BattleState.class);
		setPassive(true);
	}

	@Override
	protected void processSystem() {
		this.stageTime += world.delta;
		this.waveTime += world.delta;
		// An event from another wave ends the loop, so the next wave waits for advanceWave.
		while (pendingEvents.size > 0) {
			ChapterWave event = pendingEvents.first();
			if (event.wave == this.currentWave) {
				if (event.tick <= stageTime) {
					pendingEvents.removeIndex(0);
					handleEvent(event);
				} else {
					// With no aliens alive, half a second of idling moves the clock to the next
					// event's tick unless disableSkip is set.
					if (ResourceRegistry.alienLayer.size() == 0) {
						idleTimer += world.delta;
						if (idleTimer > 0.5f && !GameState.disableSkip) {
							stageTime = event.tick;
							idleTimer = 0;
						}
					}
					break;
				}
			} else {
				break;
			}
		}

		// After 10 seconds with the field empty, bonusTimer builds up and message 9 goes out on
		// every frame the other conditions hold; BattleState.update runs only outside this phase.
		if (ResourceRegistry.alienLayer.size() == 0 && stageTime > 10) {
			bonusTimer += world.delta;
			if (GameState.activeDialog == null && GameState.activePopup == null && bonusTimer > 0.5f) {
				if (ResourceRegistry.dropableLayer.size() == 0) {
					if (!gameState.holdStage) {
						if (pendingEvents.size > 0) {
							ChapterWave ev = pendingEvents.first();
							if (ev.wave != currentWave) {
								MessageEvent message = MessageEvent.of(9);
								world.getSystem(EventDispatchSystem.class).dispatch(message);
							}
						}
					}
				}
			}
		} else {
			gameState.update((com.ecs.Engine) world, world.delta);
		}

		// Keeping the remainder gives one payout per second of world time, e.g. an
		// energyBonusPerSec of 0.5 sends 1.5; the clear check rides on the same tick, so message
		// 18 goes out at most once a second.
		if (waveTime >= 1f) {
			waveTime -= 1f;
			float energybonus = (ServiceLocator.get().getInstance(ArtifactStats.class).energyBonusPerSec + 1f) * 1f;
			MessageEvent message = MessageEvent.of(17);
			message.floatArg = energybonus;
			message.timestamp = 0;
			world.getSystem(EventDispatchSystem.class).dispatch(message);
			checkClear();
		}
	}

	/**
	 * True when nothing is queued, no alien remains and no dialog or popup is open; or when there
	 * is no battle view; or in a wave battle once no entity is tagged tg_swordman.
	 */
	public boolean isStageClear() {
		return (pendingEvents.size == 0 && ResourceRegistry.alienLayer.size() == 0 && GameState.activeDialog == null && GameState.activePopup == null) || GameState.battleView == null
				|| (gameState.isWave && ResourceRegistry.tagManager.getEntity("tg_swordman") == null);
	}

	public void advanceWave() {
		if (pendingEvents.size > 0) {
			this.stageTime = 0;
			this.bonusTimer = 0;
			this.currentWave = pendingEvents.first().wave;
			gameState.count = this.currentWave;
			this.setPassive(false);
			ServiceLocator.get().getInstance(EventBus.class).send(1017, null);
		}
	}

	/**
	 * Keeps this stage's events that have a non-negative wave, in source order.
	 */
	public void loadWaves() {
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		Array<ChapterWave> rawList = profile.entryMap.get(gameState.missionData.id).getWaves();
		this.pendingEvents.clear();
		for (int i = 0; i < rawList.size; i++) {
			ChapterWave event = rawList.get(i);
			//level
			if (event.mission == gameState.stageIndex) {
				if (event.wave >= 0) {
					pendingEvents.add(event);
				}
			}
		}
		this.idleTimer = this.stageTime = this.waveTime = this.bonusTimer = 0;
		this.gameState.count = this.currentWave = 1;
		this.setPassive(false);
	}

	/**
	 * Brings every remaining event of the current wave 40 seconds closer.
	 */
	public void addTime() {
		this.stageTime += 40;
	}

	public void reset() {
		this.setPassive(true);
	}
}
