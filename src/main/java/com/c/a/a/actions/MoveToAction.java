/*
 * Moves the entity in a straight line: begin records its current position as the start. Each
 * update then sets x and y to the start plus the passed fraction of duration, and it calls finish
 * once that fraction reaches 1.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.ecs.Engine;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * Moves the entity in a straight line to (x, y) over duration.
 */
public class MoveToAction extends TimedAction {
	public static final int typeId = TypeIds.next();

	public float x;
	public float y;
	public float duration;

	private float fromX;
	private float fromY;

	public MoveToAction() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		super.begin(engine, system, entity, dt);
		Position p = ActionSupport.position(entity);
		fromX = p.x;
		fromY = p.y;
	}

	@Override
	protected void update(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		// A duration of zero or less makes t 1 at once, so there is no division by zero and the
		// entity jumps straight to (x, y).
		float t = duration <= 0 ? 1f : Math.min(elapsed / duration, 1f);
		Position p = ActionSupport.position(entity);
		p.x = fromX + (x - fromX) * t;
		p.y = fromY + (y - fromY) * t;
		if (t >= 1f) {
			finish(engine, system, entity, dt);
		}
	}
}
