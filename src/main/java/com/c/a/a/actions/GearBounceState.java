/*
 * Moves a spinning entity toward the target held in its CameraFollower and, on each arrival, sends
 * a growing damage amount and retargets to an entity of a different type. begin resets the
 * multiplier and picks the first target, deleting the entity when none is found. apply steers at
 * speed units per second and, on contact, enqueues a kind 4 MessageEvent to EventDispatchSystem,
 * decrements bounces and adds gainStep to the multiplier. The entity deletes itself when its
 * target is null or inactive, when bounces reaches zero, or when the amount truncates to zero.
 * lastHitType carries the hit entity's hitCount so the next pick skips that type.
 */
package com.c.a.a.actions;

import com.artemis.utils.ImmutableBag;
import com.artemis.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Pools;
import com.framework.core.service.ServiceLocator;
import com.game.defense.core.component.ActorComponent;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.CameraFollower;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

public class GearBounceState extends SceneAction {

	public static final int STATE_ID =
			TypeIds.next();

	public long baseAmount;
	public int bounces;
	public float gainStep;
	public float speed;
	public int lastHitType;

	private float multiplier = 1f;

	public GearBounceState() {
		type = STATE_ID;
	}

	// Picks a random entity from a type other than the one hit last.
	private Entity pickNextTarget(
			Engine engine,
			Entity bounceEntity) {

		IntArray types =
				Pools.obtain(
						IntArray.class
				);

		types.clear();
		// Candidates are types 1, 3 and 2; removing lastHitType leaves two when it is one of them,
		// otherwise all three stay.
		types.addAll(1, 3, 2);
		types.removeValue(lastHitType);
		// The shuffle decides which type is tried first; a later type is only used when an earlier
		// one has no entities.
		types.shuffle();

		for (int i = 0, n = types.size; i < n; i++) {
			int typeValue =
					types.get(i);

			ImmutableBag<Entity> poolList =
					BattleHelper.getEntitiesByType(
							typeValue
					);

			if (poolList.size() > 0) {
				return BattleHelper
						.pickRandom(poolList);
			}
		}

		// Reached when every remaining type is empty; begin then deletes the entity, and apply
		// stores the null so the next frame deletes it through the lost-target check.
		return null;
	}

	@Override
	public void apply(
			Engine engine,
			LayerSortSystem renderBatch,
			Entity bounceEntity,
			float delta) {

		CameraFollower follower =
				ResourceRegistry.followerMapper
						.get(bounceEntity);

		// Also catches the null target set after a hit that found no next target.
		if (follower.target == null
				|| !follower.target.isActive()) {

			bounceEntity.deleteFromWorld();

			return;
		}

		ComponentSprite sprite =
				ResourceRegistry.spriteMapper
						.get(bounceEntity);

		Position bouncePosition =
				ResourceRegistry.positionMapper
						.get(bounceEntity);

		Position targetPosition =
				ResourceRegistry.positionMapper
						.get(follower.target);

		// Adds 1440 × delta to the rotation, 24 per frame at 60 frames per second.
		sprite.rotation += 1440f * delta;

		Vector2 vector2 =
				Pools.obtain(
						Vector2.class
				);

		// Direction to the target normalized and scaled to one frame's travel: speed 800 at delta
		// 0.016 moves 12.8 units.
		vector2
				.set(
						targetPosition.x,
						targetPosition.y
				)
				.sub(
						bouncePosition.x,
						bouncePosition.y
				)
				.nor()
				.scl(speed * delta);

		bouncePosition.x += vector2.x;
		bouncePosition.y += vector2.y;

		Pools.free(vector2);

		// dst2 is the squared distance, so 600 means closer than about 24.5 units.
		if (Vector2.dst2(
				bouncePosition.x,
				bouncePosition.y,
				targetPosition.x,
				targetPosition.y
		) < 600f) {
			bounces--;
			// The multiplier grows before the amount is computed, so with baseAmount 100 and
			// gainStep 0.5 the hits carry 150, 200, 250; the cast truncates and negatives clamp to
			// 0.
			multiplier += gainStep;

			long finalAmount =
					(long)Math.max(
							0f,
							baseAmount * multiplier
					);

			ActorComponent actor =
					ResourceRegistry.bulletGroup
							.get(follower.target);

			// Returns before any damage or retargeting, leaving the same target in place.
			if (actor == null) {
				return;
			}

			// The hit entity's hitCount becomes the type that pickNextTarget excludes next time.
			lastHitType =
					actor.hitCount;

			if (finalAmount != 0L) {
				MessageEvent event =
						MessageEvent.of(
								4
						);

				event.set(
						bounceEntity,
						follower.target,
						finalAmount,
						2
				);

				engine
						.getSystem(EventDispatchSystem.class)
						.enqueue(event);
			}

			// Ends the chain after the last bounce or once the amount truncates to zero.
			if (bounces == 0
					|| finalAmount == 0L) {

				bounceEntity.deleteFromWorld();

				return;
			}

			Entity nextTarget =
					pickNextTarget(
							engine,
							bounceEntity
					);

			ResourceRegistry.followerMapper
					.get(bounceEntity)
					.setTarget(nextTarget);

			ServiceLocator
					.get()
					.getInstance(
							MusicManager.class
					)
					.playSound(
							"sfx_gear_bounce.mp3"
					);
		}
	}

	@Override
	protected void begin(
			Engine engine,
			LayerSortSystem renderBatch,
			Entity entity,
			float delta) {

		// Each run starts from multiplier 1; bounces and lastHitType keep whatever values they
		// hold.
		multiplier = 1f;

		Entity nextTarget =
				pickNextTarget(
						engine,
						entity
				);

		if (nextTarget == null
				|| !nextTarget.isActive()) {
			ResourceRegistry.followerMapper
					.get(entity)
					.setTarget(null);

			entity.deleteFromWorld();
		} else {
			ResourceRegistry.followerMapper
					.get(entity)
					.setTarget(nextTarget);
		}
	}
}
