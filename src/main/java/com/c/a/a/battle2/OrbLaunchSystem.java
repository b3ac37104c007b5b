/*
 * Runs a timed charge on the fontE entity that ends in a spell, an orb launch or message 36.
 * startLaunch (for skills with a chant time) and prepare (for orbs) pause BattleState, play the
 * prepare animation and set launchPhase to 1. processSystem fills progress over duration; for orbs
 * it then moves to phase 2, where a label cycles through the entity's orbs. finish or cancel must
 * follow to resume BattleState and stop the drain music.
 */
package com.c.a.a.battle2;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AnimationCache;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.ArtifactStats;
import com.c.a.a.battle.BattleState;
import com.game.defense.core.component.ActorState;
import com.game.defense.core.component.EffectListComponent;
import com.game.data.Skill;
import com.game.data.Tower;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.system.SpellEvent;
import com.privodex.game.components.MoveState;
import com.privodex.game.motion.Position;
import com.privodex.game.component.TextSprite;
import com.privodex.game.system.EventDispatchSystem;

/**
 * Charges the hero for a skill or an orb throw. While charging for an orb,
 * a label above the hero cycles through the available orbs; finishing the
 * charge launches the shown orb or casts the skill.
 */
public class OrbLaunchSystem extends com.artemis.systems.VoidEntitySystem {
	/** Whether a charge is in progress */
	public boolean launching;
	/**
	 * Seconds for a full charge; progress is elapsed time over this, so a value of 1 means fully
	 * charged.
	 */
	private float duration;
	private float progress;
	/**
	 * Skill id to cast once charged; 0 marks an orb charge.
	 */
	private int targetId;
	/**
	 * 0 means idle, 1 means charging, and 2 means cycling the orb label.
	 */
	private int launchPhase;
	private int orbIndex;
	private float phaseTime;
	/**
	 * Orb currently shown on the label; when set, finish launches it instead of casting a spell.
	 */
	private Tower currentOrb;
	private com.artemis.Entity prepareLabel;
	
	/**
	 * Spawns the orb at the label's position in the fontE entity's slot, so it does nothing once
	 * the label is gone. This is why finish calls it before clearAndFinish.
	 */
	private void launchOrb(Tower orbData) {
		if (prepareLabel != null && GameState.fontE != null) {
			ActorState state = ResourceRegistry.pageGroup.get(GameState.fontE);
			Position pos = ResourceRegistry.positions.get(prepareLabel);
			EntityFactory.createEnemyInLane((com.ecs.Engine) world, pos.x, pos.y, orbData, state.slot);
			ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_launch_orb.mp3");
		}
	}
	
	/**
	 * Creates the label on first use; later calls only change its text and reapply its sprite.
	 */
	private void showLabel(float x, float y, String text) {
		if (prepareLabel == null) {
			prepareLabel = EntityFactory.createSizedSprite((com.ecs.Engine) world, x, y, text, 58, 58, 34);
		} else {
			TextSprite sprite = ResourceRegistry.textSprites.get(prepareLabel);
			sprite.text = text;
			ServiceLocator.injector().getInstance(AnimationCache.class).applySprite((com.ecs.Engine) world, prepareLabel);
		}
	}
	
	private void setLabelText(String text) {
		if (prepareLabel != null) {
			TextSprite sprite = ResourceRegistry.textSprites.get(prepareLabel);
			sprite.text = text;
			ServiceLocator.injector().getInstance(AnimationCache.class).applySprite((com.ecs.Engine) world, prepareLabel);
		}
	}
	
	private void removeLabel() {
		if (prepareLabel != null) {
			prepareLabel.deleteFromWorld();
			prepareLabel = null;
		}
	}
	
	public void startLaunch(Skill skillData) {
		if (GameState.fontE != null && GameState.fontE.isActive()) {
			// A skill with no chant time casts at once as action 2. Otherwise its charge time
			// shrinks by statCapBonus: a 2 s chant with a bonus of 0.25 takes 1.5 s.
			if (skillData.chantDuration == 0.0F) {
				SpellEvent spell = SpellEvent.ofAction(2);
				spell.amount = skillData.id;
				world.getSystem(EventDispatchSystem.class).enqueue(spell);
			} else {
				ArtifactStats stats = ServiceLocator.injector().getInstance(ArtifactStats.class);
				launching = true;
				progress = 0.0F;
				targetId = skillData.id;
				duration = (1.0F - stats.statCapBonus) * skillData.chantDuration;
				MoveState state = ResourceRegistry.moves.get(GameState.fontE);
				state.progress = 0.0F;
				state.scale = 1.0F;
				// The offset stays at -1 during a charge, and clearAndFinish sets it back to 0.
				state.offset = -1.0F;
				phaseTime = 0.0F;
				orbIndex = 0;
				currentOrb = null;
				launchPhase = 1;
				BattleHelper.playAnimationScaled(GameState.fontE, "prepare", 0, true, 1.0F);
				ServiceLocator.injector().getInstance(MusicManager.class).playDrainMusic();
				ServiceLocator.injector().getInstance(BattleState.class).pause();
			}
		}
	}
	
	/**
	 * Drops the charge without casting or launching, and resumes BattleState even when no charge
	 * was running.
	 */
	public void cancel() {
		launching = false;
		clearAndFinish();
		launchPhase = 0;
		ServiceLocator.injector().getInstance(BattleState.class).resume();
		ServiceLocator.injector().getInstance(MusicManager.class).stopDrainMusic();
	}
	
	private void clearAndFinish() {
		removeLabel();
		if (GameState.fontE != null && GameState.fontE.isActive()) {
			MoveState state = ResourceRegistry.moves.get(GameState.fontE);
			state.offset = 0.0F;
		}
	}
	
	/**
	 * Orb charge, ignored while another charge runs. It lasts 1 second less statCapDecrease, so
	 * 0.8 s for a decrease of 0.2.
	 */
	public void prepare() {
		if (!launching && GameState.fontE != null && GameState.fontE.isActive()) {
			launching = true;
			progress = 0.0F;
			targetId = 0;
			MoveState state = ResourceRegistry.moves.get(GameState.fontE);
			ArtifactStats stats = ServiceLocator.injector().getInstance(ArtifactStats.class);
			state.progress = 0.0F;
			state.scale = 1.0F;
			state.offset = -1.0F;
			phaseTime = 0.0F;
			orbIndex = 0;
			currentOrb = null;
			duration = (1.0F - stats.statCapDecrease) * 1.0F;
			launchPhase = 1;
			BattleHelper.playAnimationScaled(GameState.fontE, "prepare", 0, true, 1.0F);
			ServiceLocator.injector().getInstance(MusicManager.class).playDrainMusic();
			ServiceLocator.injector().getInstance(BattleState.class).pause();
		}
	}
	
	/**
	 * Resolves a running charge. A chosen orb is launched; otherwise a full charge casts skill
	 * targetId or, for an orb charge with no orb, enqueues message 36. A partial charge just ends,
	 * and the label is removed in every case.
	 */
	public void finish() {
		if (launching) {
			ServiceLocator.injector().getInstance(BattleState.class).resume();
			if (currentOrb != null) {
				launchOrb(currentOrb);
			} else if (progress >= 1.0F) {
				if (targetId != 0) {
					SpellEvent spell = SpellEvent.ofAction(2);
					spell.amount = targetId;
					world.getSystem(EventDispatchSystem.class).enqueue(spell);
				} else {
					world.getSystem(EventDispatchSystem.class).enqueue(MessageEvent.of(36));
				}
			}
			ServiceLocator.injector().getInstance(MusicManager.class).stopDrainMusic();
			BattleHelper.endLaunch();
			launching = false;
		}
		clearAndFinish();
	}
	
	@Override
	protected void processSystem() {
		// Phase 0 does nothing here, even while launching stays true.
		if (launching && GameState.fontE != null) {
			ActorState state = ResourceRegistry.pageGroup.get(GameState.fontE);
			phaseTime += world.delta;
			switch (launchPhase) {
			case 1:
				// progress can pass 1; only the value written to MoveState is capped.
				progress = phaseTime / duration;
				MoveState moveState = ResourceRegistry.moves.get(GameState.fontE);
				moveState.progress = Math.min(1.0F, progress);
				if (progress >= 1.0F) {
					if (targetId != 0) {
						finish();
					} else {
						// Wait while the current target still holds orbs.
						com.artemis.Entity target = BattleHelper.getCurrentHeroTarget(state.slot);
						if (target == null || !ResourceRegistry.effectLists.has(target) || ResourceRegistry.effectLists.get(target).effects.size == 0) {
							// Resetting phaseTime starts the one-second orb cycle from zero.
							phaseTime = 0.0F;
							EffectListComponent effectList = ResourceRegistry.effectLists.get(GameState.fontE);
							if (effectList.effects.size > 0) {
								Position pos = ResourceRegistry.positions.get(GameState.fontE);
								orbIndex = 0;
								currentOrb = effectList.effects.get(orbIndex);
								showLabel(pos.x + 91F, pos.y + 4F, currentOrb.spriteName);
								launchPhase = 2;
							} else {
								// With no orbs, the label goes and the phase drops to 0, so finish
								// will enqueue message 36.
								removeLabel();
								launchPhase = 0;
							}
						}
					}
				}
				break;
			case 2:
				EffectListComponent effectList = ResourceRegistry.effectLists.get(GameState.fontE);
				int count = effectList.effects.size;
				// A single orb stays on the label without cycling.
				if (count > 1) {
					float cycleProgress = phaseTime / 1F;
					if (prepareLabel != null) {
						TextSprite labelSprite = ResourceRegistry.textSprites.getSafe(prepareLabel);
						if (labelSprite != null) {
							// The label swells and returns to scale 1 within each second, because
							// at 0 and 1 the sine of 0 and π is 0.
							float bounce = MathUtils.sin(Interpolation.swingOut.apply(cycleProgress) * 3.1415927F) * 0.5F;
							labelSprite.scaleX = labelSprite.scaleY = bounce + 1.0F;
						}
					}
					if (cycleProgress >= 1.0F) {
						phaseTime = 0.0F;
						// Wraps around to the first orb: with 3 orbs, index 2 moves to 0.
						orbIndex = (orbIndex + 1) % count;
						currentOrb = effectList.effects.get(orbIndex);
						setLabelText(currentOrb.spriteName);
					}
				}
				break;
			}
		}
	}

}
