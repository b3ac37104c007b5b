/*
 * Walks an entity left at speedOffset + hitTotal units per second, or at 0 while its
 * ActorComponent is dead, until x stops at 300. Each frame it caps the x of the entity returned by
 * findEntityAhead at this one's stopX and switches to looping idle when no movement happened.
 * While parked at 300 and not dead, it attacks every interval seconds when an entity is found
 * ahead, choosing attackAnimation with chance getBaseDamage() + bonusSpeed or else an entry of
 * attackNames, then calls nextActionId. begin restarts the attack timer.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.ecs.Engine;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;
import com.privodex.game.security.RandomUtil;

public class WallStopState
		extends SceneAction {

	public static final
	int STATE_ID = TypeIds.next();

	public float interval;
	public float timer;

	public WallStopState() {
		type = STATE_ID;
	}

	@Override
	public void apply(Engine engine,
	                  LayerSortSystem renderBatch,
	                  Entity entity,
	                  float delta) {

		ActorComponent actor =
				ResourceRegistry.bulletGroup
						.get(entity);

		Position position =
				ResourceRegistry.positionMapper
						.get(entity);

		AnimationComponent animation =
				ResourceRegistry.dropGroup
						.get(entity);

		float baseSpeed =
				actor.speedOffset
						+ actor.hitTotal;

		// A negative sum clamps to zero: speedOffset 40 with hitTotal -60 stands still.
		float finalSpeed =
				Math.max(0f, baseSpeed);

		if (actor.dead) {
			finalSpeed = 0f;
		}

		float previousX =
				position.x;

		// From 310 at 60 per second with delta 0.25 the step would reach 295, so x is clamped to
		// 300.
		position.x =
				Math.max(
						300f,
						position.x
								- finalSpeed * delta
				);

		// At x 500 with width 80 the limit is 430.
		float stopX =
				position.x
						- animation.width / 2f
						- 30f;

		// The entity ahead may not overlap this one.
		Entity nextEntity =
				BattleHelper.findEntityAhead(
						entity,
						actor.hitCount
				);

		if (nextEntity != null) {
			Position nextPos =
					ResourceRegistry.positionMapper
							.get(nextEntity);

			nextPos.x =
					Math.min(
							nextPos.x,
							stopX
					);
		}

		// Any frame without movement switches to looping idle, but only if idle is not already
		// playing, so it is not restarted each frame, and a one-shot animation is left to finish.
		if (previousX == position.x) {
			TrackEntry trackEntry =
					animation.getTrack(0);

			if (trackEntry == null
					|| !"idle".equals(
					trackEntry.getAnimation().getName())
					&& (trackEntry.getLoop()
					|| trackEntry.isComplete())) {

				animation.setAnimation(
						0,
						"idle",
						true
				);
			}
		}

		// The exact comparison works because the clamp assigns 300f itself.
		if (position.x == 300f && !actor.dead) {
			timer += delta;

			if (timer >= interval) {
				// Zeroed rather than reduced, so any overshoot past interval is dropped.
				timer = 0f;

				// Replaced every interval and null when nothing is ahead; then no attack is played
				// and nextActionId is skipped, but the timer has still restarted.
				actor.owner =
						BattleHelper.findEntityAhead(
								entity,
								actor.hitCount
						);

				if (actor.owner != null) {
					float bonusSpeed =
							actor.getBaseDamage()
									+ actor.bonusSpeed;

					String action;

					if (RandomUtil
							.randomBooleanWithChance(bonusSpeed)) {
						action =
								actor.attackAnimation;
					} else {
						action =
								actor.attackNames.get(
										RandomUtil.randomInt(
												actor.attackNames.size - 1
										)
								);
					}

					BattleHelper.playAnimationLooped(
							entity,
							action,
							false,
							true,
							2f
					);

					actor.nextActionId();
				}
			}
		}
	}

	@Override
	protected void begin(Engine engine,
	                     LayerSortSystem renderBatch,
	                     Entity entity,
	                     float delta) {

		timer = 0f;
	}
}
