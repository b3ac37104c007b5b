/*
 * Pushes the entity along x by distance spread over duration, using its own elapsed counter, and
 * finishes when that counter reaches duration. A positive damage is dealt once, in begin.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 * Knocks the entity back by distance over duration, taking damage when it starts.
 */
public class KnockbackAction extends SceneAction {
	public static final int typeId = TypeIds.next();

	public long damage;
	public float distance;
	public float duration;

	private float elapsed;

	public KnockbackAction() {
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
		// Each step is the fraction of duration this frame covers, capped at what remains, so the
		// steps add up to exactly distance. With duration 0.5 and frames of 0.2, the steps are
		// 0.4, 0.4 and 0.2. A zero duration moves the full distance in one frame.
		float step = duration <= 0 ? 1f : Math.min(dt, duration - elapsed) / duration;
		elapsed += dt;
		ActionSupport.position(entity).x += distance * step;
		if (elapsed >= duration) {
			finish(engine, system, entity, dt);
		}
	}
}
