package com.c.a.a.actions;

import com.artemis.Entity;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * Pushes the entity by (x, y) over duration and hits it for damage when the push starts.
 */
public class PushAction extends SceneAction {
	public static final int typeId = TypeIds.next();

	public long damage;
	public float x;
	public float y;
	public float duration;

	private float elapsed;

	public PushAction() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed = 0;
		if (damage > 0) {
			ActionSupport.hit(engine, null, entity, damage, false);
		}
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		float step = duration <= 0 ? 1f : Math.min(dt, duration - elapsed) / duration;
		elapsed += dt;
		Position p = ActionSupport.position(entity);
		p.x += x * step;
		p.y += y * step;
		if (elapsed >= duration) {
			finish(engine, system, entity, dt);
		}
	}
}
