/*
 * Runs the endless-mode stage loop: each frame it advances timers, drops a magic box every 55 to
 * 75 seconds, fires queued events as their tick comes due, moves on when the field is clear, and
 * pays energy each second. It stays passive from initialize until startStage loads the stage;
 * nextStep advances one stage and reset stops the loop.
 */
package com.c.a.a.battle2;

import com.artemis.systems.VoidEntitySystem;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.game.pet.stats.StatTracker;
import com.c.a.a.battle.ArtifactStats;
import com.c.a.a.battle.BattleState;
import com.c.a.a.battle.TriggerTracker;
import com.game.data.BuffInfo;
import com.game.data.ChapterWave;
import com.game.data.MonsterData;
import com.game.data.SpawnRule;
import com.c.a.a.effect.RewardGenerator;
import com.c.a.a.system.MessageEvent;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.core.CoreConfig;
import com.privodex.game.security.RandomUtil;
import com.privodex.game.system.EventDispatchSystem;

public class SpawnSystem extends VoidEntitySystem {

	BattleState stageState;
	Array<ChapterWave> pendingEvents = new Array<ChapterWave>();

	int repeatCount;
	float nextWaveInterval;
	float elapsed;
	float waveTimer;
	float stateTimer;

	float energyTimer;
	float idleTimer;
	float speedScale;

	//stage
	int stageIndex;
	SpawnRule currentStage;

	/**
	 * Type 1 spawns a monster with spawnParam1, type 6 spawns the same monster with 0, and type 10
	 * spawns a boss followed by event 1019; other types do nothing.
	 */
	private void handleEvent(ChapterWave event) {
		GameProfile user = ServiceLocator.get().getInstance(GameProfile.class);
		switch (event.spawnType) {
		case 1: {
			MonsterData monster = user.monsters.get(event.alienId);
			EntityFactory.createMonsterAlt((com.ecs.Engine) world, 1220, monster, event.alienDef, event.spawnParam1);
		}
			break;
		case 6: {
			MonsterData monster = user.monsters.get(event.alienId);
			EntityFactory.createMonsterAlt((com.ecs.Engine) world, 1220, monster, event.alienDef, 0);
		}
			break;
		case 10: {
			EntityFactory.createBoss((com.ecs.Engine) world, event.spawnEvent);
			ServiceLocator.get().getInstance(EventBus.class).send(1019, null);
		}
			break;
		default:
			break;
		}
	}

	private void spawnNext() {
		GameProfile user = ServiceLocator.get().getInstance(GameProfile.class);
		BuffInfo dict = stageState.getTarget();
		boolean ready = ServiceLocator.get().getInstance(CoreConfig.class).isEnabled();

		// With the config enabled and unlock state 1, a type 2 or type 4 box is rerolled once with
		// a 60% chance.
		if ((dict.type == 4 || dict.type == 2) && ready && user.player.hasUnlockState(1)
				&& MathUtils.randomBoolean(0.6f)) {
			dict = stageState.getTarget();
		}
		if (!user.player.autoMode) {
			GameController entry = ServiceLocator.get().getInstance(GameController.class);
			int loop = 0;
			// reroll while the box needs a selection that is not there, at most about a hundred times
			while (dict.requiresLane && entry.screen.getLaneSelector().getSelectedLane() == -1) {
				dict = stageState.getTarget();
				// loop is tested before it increments, so the break comes on the 102nd reroll, and
				// the box is then created even if it still needs a lane.
				if (loop++ > 100) {
					break;
				}
			}
		}
		EntityFactory.createMagicBox((com.ecs.Engine) world, dict);
	}

	@Override
	protected void initialize() {
		super.initialize();
		this.stageState = ServiceLocator.get().getInstance(BattleState.class);
		this.setPassive(true);

	}

	@Override
	protected void processSystem() {
		stateTimer += world.delta;
		elapsed += world.delta * speedScale;
		energyTimer += world.delta;
		waveTimer += world.delta;
		stageState.update((com.ecs.Engine) world, world.delta);
		
		// While DebugFlags.skipBoxes is set, waveTimer keeps growing, so a box appears on the
		// first frame after the flag clears.
		if (waveTimer > this.nextWaveInterval && !DebugFlags.skipBoxes) {
			waveTimer = 0f;
			this.nextWaveInterval = (float) RandomUtil.randomIntInRange(55, 75);
			spawnNext();
		}

		while (pendingEvents.size > 0) {
			ChapterWave event = pendingEvents.first();
			// continue lets several due events fire in one frame; the first event that is not yet
			// due ends the loop.
			if (event.tick <= elapsed) {
				pendingEvents.removeIndex(0);
				handleEvent(event);
				continue;
			}

			// With no aliens alive, 0.1 seconds of idling moves the clock to that event's tick
			// unless disableSkip is set.
			if (ResourceRegistry.alienLayer.size() == 0) {
				idleTimer += world.delta;
				if (idleTimer > 0.1f && !GameState.disableSkip) {
					elapsed = event.tick;
					idleTimer = 0;
				}
			}
			break;
		}
		// This block repeats every frame while the field is clear, nothing is queued and the clock
		// is past 3 seconds; nextStep sets elapsed back to 0, which ends it.
		if (ResourceRegistry.alienLayer.size() == 0 && pendingEvents.size == 0 && elapsed > 3) {
			// When count is a multiple of 10, including the 0 that nextStep gives for stage 30,
			// the advance also waits for dropableLayer to empty.
			if (ResourceRegistry.dropableLayer.size() == 0 || stageState.count % 10 != 0) {
				GameProfile user = ServiceLocator.get().getInstance(GameProfile.class);
				if (user.player.getEndlessModelTime() > 0 && !stageState.holdStage) {
					SpawnRule rule = user.challengeConfig.get(stageIndex + 1);
					// This is a reference comparison: the music, scene event 1043 and bossId
					// change only when the next index maps to a different SpawnRule object.
					if (rule != currentStage) {
						//change music
						MusicManager music = ServiceLocator.get().getInstance(MusicManager.class);
						AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
						currentStage = rule;
						stageState.bossId = currentStage.bossId;
						ServiceLocator.get().getInstance(EventBus.class).send(1043, Integer.valueOf(currentStage.sceneId));
						music.playMusic(assets.get(stageState.missionData.bgm, Music.class));
						music.resumeMusic();
						ServiceLocator.get().getInstance(EventBus.class).send(1051, null);
					}

					energyTimer = 0;
					MessageEvent message = MessageEvent.of(9);
					world.getSystem(EventDispatchSystem.class).dispatch(message);
					ServiceLocator.get().getInstance(TriggerTracker.class).triggerLevelThree(stageIndex);
					ServiceLocator.get().getInstance(StatTracker.class).record(20, stageIndex);

				} else {						
					// Reached when endless time has run out or the stage is held: the loop goes
					// passive and the timeout is shown.
					setPassive(true);
					ServiceLocator.get().getInstance(GameController.class).getScreen().getUi().showEndlessTimeout();
				}
			}
		}

		// Subtracting 1 keeps the remainder, so there is one payout per second of world time; e.g.
		// an energyBonusPerSec of 0.5 sends a floatArg of 1.5.
		if (energyTimer >= 1f) {
			GameProfile user = ServiceLocator.get().getInstance(GameProfile.class);
			user.player.tickEndlessModelTime();
			user.player.tickOnline();
			energyTimer -= 1f;

			float energybonus = (ServiceLocator.get().getInstance(ArtifactStats.class).energyBonusPerSec + 1f) * 1f;
			MessageEvent message = MessageEvent.of(17);
			message.floatArg = energybonus;
			message.timestamp = 0;
			world.getSystem(EventDispatchSystem.class).dispatch(message);
		}

	}

	/**
	 * Must run before the loop becomes active, since it sets currentStage, whose bossId is read
	 * here, and fills the queue; count is the position within a block of ten, so savedStage 23
	 * gives 3 and 20 gives 10.
	 */
	public void startStage() {
		GameProfile user = ServiceLocator.get().getInstance(GameProfile.class);
		this.speedScale = 1;
		this.pendingEvents.clear();
		this.repeatCount = 0;
		this.idleTimer = this.elapsed = this.energyTimer = this.waveTimer = 0;
		this.stageState.comboCount = user.player.prestigeCount;
		this.stageState.bonusLevel = user.player.getSpiritMask();
		this.nextWaveInterval = (float) RandomUtil.randomIntInRange(55, 75);
		this.stageIndex = stageState.savedStage;
		this.stageState.count = stageState.savedStage % 10 == 0 ? 10 : stageState.savedStage % 10;
		this.currentStage = user.challengeConfig.get(stageIndex);
		RewardGenerator rg = ServiceLocator.get().getInstance(RewardGenerator.class);
		rg.setLevel(stageIndex);		
		this.stageState.bossId = this.currentStage.bossId;
		rg.generateRewards(pendingEvents, stageIndex);
		this.setPassive(false);
	}

	public void nextStep() {
		stageIndex++;
		this.elapsed = 0;
		this.speedScale = 1f;
		this.stageState.count = stageIndex % 10;
		this.setPassive(false);
		ServiceLocator.get().getInstance(GameProfile.class).player.updateUnlimitWave(stageIndex);
		RewardGenerator rg = ServiceLocator.get().getInstance(RewardGenerator.class);
		rg.setLevel(stageIndex);		
		rg.generateRewards(pendingEvents, stageIndex);
		ServiceLocator.get().getInstance(EventBus.class).send(1017, null);
		// repeatCount++ compares the old value, so checkOnline runs on every eighth call and the
		// count then restarts.
		if (repeatCount++ > 6) {
			repeatCount = 0;
			stageState.checkOnline();
		}
	}

	public void reset() {
		this.setPassive(true);
	}

}
