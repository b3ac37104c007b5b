/*
 * Moves an entity in a straight line from (startX, startY) to (endX, endY) over duration seconds,
 * optionally reshaped by easing, adding spin × delta to its sprite rotation each frame. It deletes
 * the entity once elapsed reaches duration. Each frame it checks targetGroup and enqueues a kind 4
 * MessageEvent with hitDamage for each entity within radius not yet recorded in hitTargets, which
 * begin clears.
 */
package com.c.a.a.actions;

import com.artemis.utils.ImmutableBag;
import com.artemis.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

public class ProjectileState extends SceneAction {

	public static final int STATE_ID =
			TypeIds.next();

	/**
	 * Compared by identity (contains with true).
	 */
	private Array<Entity>
			hitTargets = new Array<>();

	public Interpolation easing;
	public float startX;
	public float startY;
	public float duration;
	public float endX;
	public float endY;
	public long hitDamage;
	public float radius;
	public float spin;
	public int targetGroup;

	private float elapsed;

	public ProjectileState() {
		type = STATE_ID;
	}

	@Override
	public void apply(
			Engine engine,
			LayerSortSystem renderBatch,
			Entity entity,
			float delta) {

		elapsed += delta;

		// A duration of 0 yields infinity or NaN, and the negated test deletes the entity in both
		// cases.
		float progress =
				elapsed / duration;

		if (!(progress < 1f)) {
			// Deletion comes before moving, so the last frame neither reaches the end point nor
			// tests hits there.
			entity.deleteFromWorld();

			return;
		}

		// Null easing keeps linear motion: halfway with startX 0 and endX 200 puts x at 100.
		if (easing != null) {
			progress =
					easing.apply(progress);
		}

		Position position =
				ResourceRegistry.positionMapper
						.get(entity);

		ComponentSprite sprite =
				ResourceRegistry.spriteMapper
						.get(entity);

		position.x =
				startX
						+ progress
						* (endX - startX);

		position.y =
				startY
						+ progress
						* (endY - startY);

		sprite.rotation +=
				spin * delta;

		ImmutableBag<Entity> poolList =
				BattleHelper.getTargetGroup(
						targetGroup
				);

		// A null group skips hit checks for this frame only; the projectile has already moved.
		if (poolList == null) {
			return;
		}

		float radiusSq =
				radius * radius;

		EventDispatchSystem eventDispatch =
				engine.getSystem(
						EventDispatchSystem.class
				);

		// Each target is hit at most once per flight.
		for (int i = 0, count = poolList.size(); i < count; i++) {

			Entity target =
					poolList.get(i);

			Position targetPosition =
					ResourceRegistry.positionMapper
							.get(target);

			if (Vector2.dst2(
					targetPosition.x,
					targetPosition.y,
					position.x,
					position.y
			) < radiusSq
					&& !hitTargets.contains(
					target,
					true
			)) {

				hitTargets.add(
						target
				);

				MessageEvent event =
						MessageEvent.of(
								4
						);

				event.set(
						entity,
						target,
						hitDamage,
						1
				);

				eventDispatch.enqueue(
						event
				);
			}
		}
	}

	@Override
	protected void begin(
			Engine engine,
			LayerSortSystem renderBatch,
			Entity entity,
			float delta) {

		elapsed = 0f;

		hitTargets.clear();
	}
}
