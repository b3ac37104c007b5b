package com.c.a.a.actions;

import com.artemis.Entity;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 * TODO
 */
public class DelayedCastAction extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float delay;
	public int castId;

	private float elapsed;

	public DelayedCastAction() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed = 0;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed += dt;
		if (elapsed >= delay) {
			finish(engine, system, entity, dt);
		}
	}
}
