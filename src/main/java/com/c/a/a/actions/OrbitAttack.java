/*
 * An orbit attack that never ends by itself: begin resets the angle and the cooldown map. Each
 * apply advances the angle by speed times dt, places the entity on the circle, and scans the alien
 * layer for contacts. apply never calls finish.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ObjectFloatMap;
import com.c.a.a.assets.ResourceRegistry;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * Circles the entity around (x, y) at radius, speed radians a second, hitting the enemies it
 * touches at most once a second each.
 */
public class OrbitAttack extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float x;
	public float y;
	public float radius;
	public long damage;
	public float speed;

	private float angle;
	/**
	 * Seconds left before each enemy can be hit again; a missing entry reads as 0, so a new enemy
	 * is hit at once.
	 */
	private final ObjectFloatMap<Entity> cooldowns = new ObjectFloatMap<Entity>();

	public OrbitAttack() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		angle = 0;
		cooldowns.clear();
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		angle += speed * dt;
		Position p = ActionSupport.position(entity);
		p.x = x + MathUtils.cos(angle) * radius;
		p.y = y + MathUtils.sin(angle) * radius;
		ImmutableBag<Entity> targets = ResourceRegistry.alienLayer;
		for (int i = 0, n = targets == null ? 0 : targets.size(); i < n; i++) {
			Entity t = targets.get(i);
			Position tp = ActionSupport.position(t);
			// Each scanned enemy's cooldown drops by dt every frame, and a hit below resets it to
			// 1 s.
			float ready = cooldowns.get(t, 0) - dt;
			cooldowns.put(t, ready);
			// Contact means within 50 units; the distance is compared squared, so no square root
			// is taken.
			if (tp != null && ready <= 0 && Vector2.dst2(p.x, p.y, tp.x, tp.y) < 50 * 50) {
				ActionSupport.hit(engine, entity, t, damage, false);
				cooldowns.put(t, 1f);
			}
		}
	}
}
