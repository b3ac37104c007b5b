/*
 * Runs a hero's frame-by-frame behavior. Each frame it retargets through
 * BattleHelper.getNearestBehindTarget, lets an ordered chain of behaviors handle the frame, and
 * then walks toward the target unless movement is locked. begin must run before apply, because it
 * looks up the stats, position and animation components and rebuilds the chain. The four behavior
 * objects are created once in the constructor and re-added on every begin. The cooldown methods
 * all delegate to the card-play behavior.
 */
package com.c.a.a.actions;

import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.ecs.Engine;
import com.artemis.Entity;
import com.badlogic.gdx.utils.Array;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.BattleState;
import com.c.a.a.assets.GameProfile;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.AnimationComponent;
import com.game.data.HeroLevelInfo;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.SkillEffects3;
import com.c.a.a.skill.AttackElderBehavior;
import com.c.a.a.skill.Behavior;
import com.c.a.a.skill.CardPlayBehavior;
import com.c.a.a.skill.ChaseAttack;
import com.c.a.a.skill.GoToLaneBehavior;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

public class AttackController extends SceneAction {
	public static final int typeId = TypeIds.next();

	private Position position;
	private AnimationComponent animator;
	private boolean movementLocked;
	private boolean disabled;
	private Array<Behavior> subActions;
	private ChaseAttack skillHolderA;
	private GoToLaneBehavior skillHolderB;
	private CardPlayBehavior cooldowns;
	private AttackElderBehavior skillHolderC;
	private ActorComponent heroStats;
	
	public HeroLevelInfo aiConfig;
	public float maxX;
	
	public AttackController() {
		this.type = typeId;
		subActions = new Array<Behavior>();
		skillHolderA = new ChaseAttack();
		skillHolderB = new GoToLaneBehavior();
		cooldowns = new CardPlayBehavior();
		skillHolderC = new AttackElderBehavior();
	}
	
	/**
	 * Rebuilds the chain in priority order: elder check, chase, lane, card-play. Order matters
	 * because apply stops at the first behavior whose update returns true.
	 */
	private void initSubActions() {
		clearSubActions();
		com.game.battle.BattleState modifiers = ServiceLocator.getInjector().getInstance(com.game.battle.BattleState.class);
		BattleState state = ServiceLocator.getInjector().getInstance(BattleState.class);
		
		// Chase is off only when flag 32 is set and the AI skill is 4; the check below pairs flag 64
		// with AI skill 5.
		skillHolderA.setActive(!(modifiers.hasFlag(32) && ServiceLocator.getInjector().getInstance(GameProfile.class).player.swordman.actAI == 4));

		skillHolderC.setActive(!(modifiers.hasFlag(64) && ServiceLocator.getInjector().getInstance(GameProfile.class).player.swordman.actAI == 5));
		System.out.println("swordmanDetectElder.isDisabled=" + skillHolderC.isDisabled());
		subActions.add(skillHolderC);
		subActions.add(skillHolderA);
		subActions.add(skillHolderB);
		subActions.add(cooldowns);
	}

	/**
	 * Calls reset2 on each behavior before emptying the list. The behavior instances stay in their
	 * fields and are re-added by initSubActions.
	 */
	private void clearSubActions() {
		if (subActions != null) {
			for (int i = 0; i < subActions.size; i++) {
				subActions.get(i).reset2();
			}
			subActions.clear();
		}
	}
	
	/**
	 * Step per frame is max(0, hitLimit + hitTotal + speedOffset) * timeScale. For example, with
	 * hitLimit 0, hitTotal 2, speedOffset -0.5 and timeScale 1, the hero moves 1.5 units. The move
	 * or idle animation is then chosen from whether x actually changed.
	 */
	private void moveTowardTarget(Engine engine, Entity entity) {
		Entity target = heroStats.owner;
		boolean flipX;
		TrackEntry track;
		com.game.battle.BattleState modifiers = ServiceLocator.getInjector().getInstance(com.game.battle.BattleState.class);
		String moveAnimName = null;
		
		// A positive battle-wide hitLimit also switches the walk animation to run.
		if (modifiers.hitLimit > 0) {
			moveAnimName = "run";
		} else {
			moveAnimName = "move";
		}
		
		float posX = position.x;
		if (target != null && target.isActive()) {
			Position tp = ResourceRegistry.positions.get(target);
			AnimationComponent ta = ResourceRegistry.dropGroup.get(target);
			flipX = tp.x < position.x;
			// The status effect is applied only when the facing has to change, not every frame.
			if (animator.flipX != flipX) {
				SkillEffects3.applyStatusEffect(entity, flipX);
			}
			float dist = Math.abs(position.x - tp.x);
			if (flipX) {
				// Walking stops once the bodies touch. For example, with half widths 40 and 30,
				// the hero halts when the centres are less than 70 apart.
				if (dist >= ta.width / 2 + animator.width / 2) {
					position.x = Math.min(maxX, position.x - Math.max(0, modifiers.hitLimit + (heroStats.hitTotal + heroStats.speedOffset)) * engine.timeScale);
				}
			} else {
				if (dist >= ta.width / 2 + animator.width / 2) {
					position.x = Math.min(maxX, position.x + Math.max(0, modifiers.hitLimit + (heroStats.hitTotal + heroStats.speedOffset)) * engine.timeScale);
				}
			}
		} else {
			// With no live target, the hero walks right toward maxX and turns to face right.
			position.x = Math.min(maxX, position.x + Math.max(0, modifiers.hitLimit + (heroStats.hitTotal + heroStats.speedOffset)) * engine.timeScale);
			if (animator.flipX) {
				SkillEffects3.applyStatusEffect(entity, false);
			}
		}
		
		track = animator.getTrack(0);
		// Comparing against the x captured before moving picks move or idle. An animation is set
		// only when track 0 is not already playing it, so a looping clip is not restarted every
		// frame.
		if (posX != position.x) {
			if (track == null || !track.toString().equals(moveAnimName)) {
				animator.setAnimationWithSpeed(0, moveAnimName, true, 2);
			}
		} else {
			if (track == null || !track.toString().equals("idle")) {
				animator.setAnimation(0, "idle", true);
			}
		}
	}
	
	public void setMovementLocked(boolean b) {
		movementLocked = b;
	}
	
	public boolean isOnCooldown(int triggerTime) {
		return cooldowns.isAvailable(triggerTime);
	}
	
	public void startCooldown(int triggerTime) {
		cooldowns.playCardAt(triggerTime);
	}

	@Override
	public void apply(Engine engine, LayerSortSystem sortSystem, Entity entity,
			float delta) {
		// A disabled or dead hero skips the whole frame, including retargeting.
		if (disabled || heroStats.dead) {
			return;
		}

		// The target is refreshed before the behaviors run, so they and moveTowardTarget see the
		// same target.
		heroStats.owner = BattleHelper.getNearestBehindTarget(entity);
		// the first behavior that handles the update stops the rest
		for (int i = 0; i < subActions.size; i++) {
			if (subActions.get(i).update(engine, delta)) {
				break;
			}
		}
		
		// begin clears movementLocked, so a lock lasts only until the action starts again.
		if (!movementLocked) {
			moveTowardTarget(engine, entity);
		}
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public int getCooldownCount() {
		return cooldowns.getCooldownTicks();
	}
	
	public void resetCooldowns() {
		cooldowns.resetCooldown();
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem sortSystem,
			Entity entity, float delta) {
		disabled = false;
		movementLocked = false;
		heroStats = ResourceRegistry.bulletGroup.get(entity);
		position = ResourceRegistry.positions.get(entity);
		animator = ResourceRegistry.dropGroup.get(entity);
		// Entities are assigned after the chain is rebuilt, because initSubActions clears and
		// refills the list.
		initSubActions();
		for (int i = 0; i < subActions.size; i++) {
			subActions.get(i).setEntity(entity);
		}
	}
	
	public void clearCooldowns() {
		cooldowns.resetCooldown();
	}
	
	@Override
	public void reset() {
		// Resetting also resets and empties the behavior chain.
		super.reset();
		clearSubActions();
	}
}
