package com.c.a.a.actions;

import com.artemis.Entity;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * Moves the entity in a straight line to (x, y) over duration.
 */
public class MoveToAction extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float x;
	public float y;
	public float duration;

	private float elapsed;
	private float fromX;
	private float fromY;

	public MoveToAction() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed = 0;
		Position p = ActionSupport.position(entity);
		fromX = p.x;
		fromY = p.y;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed += dt;
		float t = duration <= 0 ? 1f : Math.min(elapsed / duration, 1f);
		Position p = ActionSupport.position(entity);
		p.x = fromX + (x - fromX) * t;
		p.y = fromY + (y - fromY) * t;
		if (t >= 1f) {
			finish(engine, system, entity, dt);
		}
	}
}
