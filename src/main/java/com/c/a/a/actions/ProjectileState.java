package com.c.a.a.actions;

import com.a.d.b_2;
import com.a.f;
import com.a.n;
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

/**
 * Flies from start to end over duration. Every member of the target group within radius takes
 * hitDamage once per flight, with kind 1.
 */
public class ProjectileState extends SceneAction {

	public static final int STATE_ID =
			TypeIds.next();

	private Array<f>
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
			n engine,
			LayerSortSystem renderBatch,
			f entity,
			float delta) {

		elapsed += delta;

		float progress =
				elapsed / duration;

		// The negated test also ends flights whose progress is NaN, such as a zero duration on the
		// first frame.
		if (!(progress < 1f)) {
			// The entity is removed before the final position is set, so the exact end point is
			// never drawn.
			entity.e();

			return;
		}

		if (easing != null) {
			progress =
					easing.apply(progress);
		}

		Position position =
				ResourceRegistry.positionMapper
						.a(entity);

		ComponentSprite sprite =
				ResourceRegistry.spriteMapper
						.a(entity);

		// Start 0, end 200 and eased progress 0.25 give x = 50.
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

		b_2<f> poolList =
				BattleHelper.getTargetGroup(
						targetGroup
				);

		// Without a group, the projectile moves but hits nothing.
		if (poolList == null) {
			return;
		}

		float radiusSq =
				radius * radius;

		EventDispatchSystem eventDispatch =
				engine.b(
						EventDispatchSystem.class
				);

		// Each target is hit at most once per flight.
		for (int i = 0, count = poolList.b(); i < count; i++) {

			f target =
					poolList.a(i);

			Position targetPosition =
					ResourceRegistry.positionMapper
							.a(target);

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
			n engine,
			LayerSortSystem renderBatch,
			f entity,
			float delta) {

		elapsed = 0f;

		// Clearing the hit list lets a reused projectile hit the same targets again.
		hitTargets.clear();
	}
}
