/*
 * Controls a temporary translucent clone of the hero. The clone starts invisible, waits 0.4 s,
 * then walks its lane toward the nearest enemy and attacks whenever attackInterval has passed and
 * the enemy is close. It blinks during its final three seconds and deletes its entity once elapsed
 * exceeds triggerTime. moveSpeed, damage, attackInterval, lane and triggerTime must be set before
 * begin. Each attack may also drop a gem or spawn heal sprites by battle-wide chances.
 */
package com.c.a.a.actions;

import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.battle.BattleState;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.security.RandomUtil;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

public class CloneSkill extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float moveSpeed;
	public long damage;
	public float attackInterval;
	public int lane;
	public float triggerTime;

	private Position position;
	private AnimationComponent animator;
	private Entity currentTarget;
	private float attackTimer;
	private float elapsed;
	private boolean idle;
	
	/**
	 * Right-hand limit for the clone's x position.
	 */
	private float maxX = 1020;
	private Array<String> animations = new AttackAnimationList(this);
	
	public CloneSkill() {
		this.type = typeId;
	}
	
	/**
	 * Distance is |dx| - 49 - half the target width, and the smallest wins. For example, with the
	 * clone at x 100 and a target at 300 with width 80, the distance is 200 - 49 - 40 = 111. The
	 * result may be negative for overlapping bodies, and it is null when the lane is empty.
	 */
	private void findTarget(Entity entity) {
		Entity nearestEntity = null;
		float nearest = 999999;
		float dist;
		Entity target;
		ImmutableBag<Entity> targets = BattleHelper.getLineTargets(lane);
		Position p = ResourceRegistry.positions.get(entity);
		Position tp;
		AnimationComponent a;
		
		for (int i = 0, n = targets.size(); i < n; i++) {
			target = targets.get(i);
			tp = ResourceRegistry.positions.get(target);
			a = ResourceRegistry.dropGroup.get(target);
			dist = Math.abs(tp.x - p.x) - 49 - a.width / 2;
			if (dist < nearest) {
				nearest = dist;
				nearestEntity = target;
			}
		}
		currentTarget = nearestEntity;
	}	

	/**
	 * Uses the same walking rule as the hero, but at moveSpeed and with the facing set directly. x
	 * is capped at maxX.
	 */
	private void updateMovement(Engine engine, Entity entity) {
		float posX = position.x;
		TrackEntry track;
		boolean flipX;
		
		if (currentTarget != null && currentTarget.isActive()) {
			Position tp = ResourceRegistry.positions.get(currentTarget);
			AnimationComponent ta = ResourceRegistry.dropGroup.get(currentTarget);
			flipX = tp.x < position.x;
			animator.flipX = flipX;
			float dist = Math.abs(position.x - tp.x);
			if (flipX) {
				if (dist >= ta.width / 2 + animator.width / 2) {
					position.x = Math.min(maxX, position.x - Math.max(0, moveSpeed) * engine.timeScale);
				}
			} else {
				if (dist >= ta.width / 2 + animator.width / 2) {
					position.x = Math.min(maxX, position.x + Math.max(0, moveSpeed) * engine.timeScale);
				}
			}
		} else {
			position.x = Math.min(maxX, position.x + Math.max(0, moveSpeed) * engine.timeScale);
			animator.flipX = false;
		}
		
		track = animator.getTrack(0);
		if (posX != position.x) {
			if (track == null || !track.toString().equals("move")) {
				animator.setAnimation(0, "move", true);
			}
		} else {
			if (track == null || !track.toString().equals("idle")) {
				animator.setAnimation(0, "idle", true);
			}
		}
	}
	
	/**
	 * Near means the gap between the two bodies' edges is under 60. For example, with widths 100
	 * and 80 and centres 140 apart, the gap is 140 - 50 - 40 = 50, so the target is near.
	 */
	private boolean isTargetNear() {
		if (currentTarget != null && currentTarget.isActive()) {
			Position tp = ResourceRegistry.positions.get(currentTarget);
			AnimationComponent ta = ResourceRegistry.dropGroup.get(currentTarget);
			return (Math.abs(position.x - tp.x) - animator.width / 2 - ta.width / 2 < 60);
		} else {
			return false;
		}
	}
	
	@Override
	public void apply(Engine engine, LayerSortSystem sortSystem, Entity entity,
			float delta) {
		elapsed += delta;
		attackTimer += delta;
		float a = 0;
		
		// For the first 0.4 s nothing happens, and the clone stays at the zero alpha set in begin.
		if (elapsed < 0.4f) {
			return;
		}
		
		// Alpha is reset to 0.6 every frame, and the blink below may then lower it.
		animator.skeletonData.getColor().a = 0.6f;
		
		if (idle) {
			TrackEntry track = animator.getTrack(0);
			if (track == null || !track.toString().equals("idle")) {
				animator.setAnimation(0, "idle", true);
			}
		} else {
			findTarget(entity);
			updateMovement(engine, entity);
			
			if (attackTimer > attackInterval && isTargetNear()) {
				attackTimer = 0;
				// Plays a random attack on track 1 above the movement track 0, without looping.
				animator.setAnimation(1, animations.get(RandomUtil.randomInt(animations.size - 1)), false);
				animator.getTrack(1).setTimeScale(3);
				
				com.game.battle.BattleState state = ServiceLocator.getInjector().getInstance(com.game.battle.BattleState.class);
				
				BattleState bs = ServiceLocator.getInjector().getInstance(BattleState.class);
				GameProfile gameProfile;

				// The gem drop needs a wave battle and a comboRate roll.
				if (bs.isWave && state.comboRate > 0.f && RandomUtil.randomBooleanWithChance(state.comboRate)) {
					gameProfile = ServiceLocator.getInjector().getInstance(GameProfile.class);
					EntityFactory.createGemDrop(engine, position.x, position.y, gameProfile.items.get(1011), true);
					ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_beat_coin.mp3");
				}
				if (state.comboDecay > 0.f && RandomUtil.randomBooleanWithChance(state.comboDecay)) {
					// The heal amount is half the clone's damage, using integer division.
					BattleHelper.spawnHealSprites(engine, position.x, position.y, damage / 2);
				}

				// damage varies between 80% and 120%
				MessageEvent event = MessageEvent.of(4);
				// Multiplying before dividing keeps the long arithmetic from losing the factor.
				// For example, damage 100 with a roll of 9 gives 900 / 10 = 90.
				event.set(entity, currentTarget, damage * RandomUtil.randomIntInRange(8, 12) / 10, 5);
				engine.getSystem(EventDispatchSystem.class).enqueue(event);
			}
			
			// blink out during the last seconds of the clone's life
			if (elapsed + 3f > triggerTime) {
				// |sin(2π·remaining)| cycles twice per second. With 0.25 s left, a is 1 and alpha
				// is 0. With 0.5 s left, a is 0 and alpha is back at 0.6.
				a = Math.abs(MathUtils.sin (6.2831855f * (triggerTime - elapsed)));
				animator.skeletonData.getColor().a = 0.6f * Math.max(0, 1 - a);
			}
			
			if (elapsed > triggerTime) {
				entity.deleteFromWorld();
			}
		}
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem sortSystem,
			Entity entity, float delta) {
		idle = false;
		elapsed = 0;
		attackTimer = 0;
		position = ResourceRegistry.positions.get(entity);
		animator = ResourceRegistry.dropGroup.get(entity);
		// Starts fully transparent to match the 0.4 s delay in apply. The spawn effect is placed
		// 10 units to the right.
		animator.skeletonData.getColor().a = 0;
		EntityFactory.createEffectByName(engine, position.x + 10, position.y, "fx_clone");
		ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_clone_hero.mp3");
		BattleHelper.updateSwordVisibility(animator.skeletonData);
	}
}
