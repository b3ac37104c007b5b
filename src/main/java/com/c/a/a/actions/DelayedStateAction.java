package com.c.a.a.actions;

import com.artemis.Entity;
import com.c.a.a.assets.ResourceRegistry;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 * After delay, puts the entity's actor component's state to state and finishes.
 */
public class DelayedStateAction extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float delay;
	public int state;

	private float elapsed;

	public DelayedStateAction() {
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
			ResourceRegistry.bulletGroup.get(entity).state = state;
			finish(engine, system, entity, dt);
		}
	}
}
