package com.c.a.a.actions;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * A shockwave that grows from the entity at speed up to range during duration, hitting each enemy
 * of team once as the front reaches it.
 */
public class ShockwaveAction extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float range;
	public long damage;
	public float duration;
	public float speed;
	public int team;

	private float elapsed;
	private final Array<Entity> hit = new Array<Entity>();

	public ShockwaveAction() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed = 0;
		hit.clear();
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed += dt;
		Position p = ActionSupport.position(entity);
		float front = Math.min(elapsed * speed, range);
		ImmutableBag<Entity> targets = ActionSupport.team(team);
		for (int i = 0, n = targets == null ? 0 : targets.size(); i < n; i++) {
			Entity t = targets.get(i);
			Position tp = ActionSupport.position(t);
			if (tp != null && !hit.contains(t, true) && Vector2.dst(p.x, p.y, tp.x, tp.y) <= front) {
				hit.add(t);
				ActionSupport.hit(engine, entity, t, damage, false);
			}
		}
		if (elapsed >= duration) {
			finish(engine, system, entity, dt);
		}
	}
}
