/*
 * Runs a scripted sequence on the action's sprite, which spins at 360 degrees per second
 * throughout. percent is phaseTime over phaseDuration, so each phase runs until its duration
 * elapses. The sprite spins for 1 second, then a swordsman animation slides out and speeds up over
 * 1.5 seconds, holds for 1 second, and a HUD flight opens and waits. MagicSlowdownTask, the
 * flight's callback, sets phase 5, which runs the slide in reverse. Phase 6 fades the sprite out,
 * then deletes it and updates battle, music, mode and profile state.
 */
package com.c.a.a.attack.boss;

import com.badlogic.gdx.math.Vector2;
import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ModeFlags;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.assets.SpineCache;
import com.c.a.a.battle.BattleState;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

public class SwordsmanDashAttack extends SceneAction {

	public static final int attackId = TypeIds.next();

	public SwordsmanDashAttack() {
		this.type = attackId;
	}

	private Entity swordsman;
	private ComponentSprite motion;
	private float dashOffset;
	/**
	 * Package-visible, like phase and phaseTime, so MagicSlowdownTask can restart the timer.
	 */
	float phaseDuration = 1;
	int phase;
	float phaseTime;

	@Override
	protected void begin(Engine world, LayerSortSystem layers, Entity entity,
			float delta) {
		phase = 1;
		phaseTime = 0;
		phaseDuration = 1f;
		// initialize
		motion = ResourceRegistry.spriteMapper.get(entity);
		// Deletes a swordsman left from a previous run before the sequence creates a new one.
		releaseSwordsman();
	}

	@Override
	public void reset() {
		super.reset();
		releaseSwordsman();
	}

	private void releaseSwordsman() {
		if (swordsman != null) {
			swordsman.deleteFromWorld();
			swordsman = null;
		}
	}

	@Override
	public void apply(Engine world, LayerSortSystem layers, Entity entity,
			float delta) {
		phaseTime += delta;
		// Rotation is updated before the switch, so the sprite keeps spinning in every phase,
		// including the waits.
		motion.rotation += -360 * delta;
		float percent = phaseTime / phaseDuration;
		// Cases match by value, so their order in the source does not matter.
		switch (phase) {
		case 1:
			// spinning
			if (percent >= 1) {
				phase = 2;
				phaseTime = 0;
				phaseDuration = 1.5f;
				dashOffset = 0;
				// create swordsman
				Position p = ResourceRegistry.positionMapper.get(entity);
				SpineCache cache = ServiceLocator.injector().getInstance(SpineCache.class);
				swordsman = EntityFactory.createDecoratorAnimation(world, p.x, p.y, "Swordman_mangod", "idle", 168, 140);
				cache.updateSkeleton(world, swordsman);
				BattleHelper.updateSwordVisibility(ResourceRegistry.dropGroup.get(swordsman).skeletonData);
				AnimationComponent dsc = ResourceRegistry.dropGroup.get(swordsman);
				// Starts the swordsman's animation at one tenth speed; phase 2 raises it to full
				// speed.
				dsc.skeleton.setTimeScale(0.1f);
				dsc.flipX = true;
			}
			break;
		case 2:
			// appear and dash to fonte
			Position ep = ResourceRegistry.positionMapper.get(entity);

			Position sp = ResourceRegistry.positionMapper.get(swordsman);
			AnimationComponent ds = ResourceRegistry.dropGroup.get(swordsman);
			if (percent >= 1) {
				// stay
				sp.x = ep.x + 250;
				sp.y = ep.y;
				ds.skeletonData.getColor().a = 0;
				ds.skeleton.setTimeScale(1f);
				phaseTime = 0;
				phaseDuration = 1;
				phase = 3;

			} else {
				dashOffset = (1800f * percent);
				// Linear slide out to 250 units to the right. At percent 0.5 the offset is 125 and
				// the time scale is 0.55.
				sp.x = ep.x + 250 * percent;
				sp.y = ep.y;
				ds.skeletonData.getColor().a = dashOffset;
				ds.skeleton.setTimeScale(percent * 0.9f + 0.1f);
			}

			break;
		case 5:
			// mass slowdown
			Position ep2 = ResourceRegistry.positionMapper.get(entity);

			Position sp2 = ResourceRegistry.positionMapper.get(swordsman);
			AnimationComponent ds2 = ResourceRegistry.dropGroup.get(swordsman);
			if (percent >= 1) {
				sp2.x = ep2.x;
				sp2.y = ep2.y;
				

				phaseTime = 0;
				phaseDuration = 1;
				releaseSwordsman();
				phase = 6;

			} else {
				// Inverting percent replays phase 2 backwards: the offset goes from 250 to 0 and
				// the time scale from 1 down to 0.1.
				percent = 1-percent;
				dashOffset = (1800f * percent);
				sp2.x = ep2.x + 250 * percent;
				sp2.y = ep2.y;
				ds2.skeletonData.getColor().a = dashOffset;
				ds2.skeleton.setTimeScale(percent * 0.9f + 0.1f);
			}
			break;
		case 6:
			if (percent >= 1) {
				// Phase 0 matches no case, so later calls only advance the timer and rotation.
				phase = 0;
				entity.deleteFromWorld();
				ServiceLocator.injector().getInstance(BattleState.class).flagL=false;
				ServiceLocator.injector().getInstance(MusicManager.class).stopCristalMusic();
				ModeFlags.addFlag(16384);
				ServiceLocator.injector().getInstance(GameProfile.class).player.unlockMission(24, 1, 0);
				ServiceLocator.injector().getInstance(EventBus.class).post(1007, null);
			} else {
				motion.alpha = 1 - percent;
			}
			break;
		case 3:
			// boom!
			if (percent > 1) {
				phaseTime = 0;
				// A huge duration keeps percent below 1 while phase 4, which has no case, waits
				// for the callback.
				phaseDuration = 100000;
				phase = 4;
				Position fp22 = ResourceRegistry.positionMapper
						.get(GameState.fontE);
				Position bp22 = ResourceRegistry.positionMapper
						.get(swordsman);
				AnimationComponent ds3 = ResourceRegistry.dropGroup.get(swordsman);
				Vector2 from22 = new Vector2(
						fp22.x + 20f,
						fp22.y
								+ 53.2f);
				Vector2 to22 = new Vector2(bp22.x - 20f,
						bp22.y + ds3.height * 0.4f);
				
				ServiceLocator.injector().getInstance(GameController.class)
						.getScreen().getHud().showFlight(2, 0, from22, to22, new MagicSlowdownTask(this));
			}
			break;
		}

	}

	
	
}
