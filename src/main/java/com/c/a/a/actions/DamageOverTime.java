/*
 * Hits the entity it runs on with damage, with no sender, each time tickTimer reaches interval,
 * and finishes once elapsed reaches duration.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.ecs.Engine;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 * Damages the entity it runs on by damage every interval until duration ends.
 */
public class DamageOverTime extends TimedAction {
	public static final int typeId = TypeIds.next();

	public float duration;
	public long damage;
	public float interval;

	public DamageOverTime() {
		type = typeId;
	}

	@Override
	protected void update(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		if (tickTimer >= interval) {
			// Keeping the remainder holds ticks to the interval grid. Only one hit lands per
			// update, even when a frame spans several intervals.
			tickTimer -= interval;
			ActionSupport.hit(engine, null, entity, damage, false);
		}
		if (elapsed >= duration) {
			finish(engine, system, entity, dt);
		}
	}
}
