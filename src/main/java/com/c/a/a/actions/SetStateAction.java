package com.c.a.a.actions;

import com.artemis.Entity;
import com.c.a.a.assets.ResourceRegistry;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 * Puts the entity's actor component's state to state and finishes.
 */
public class SetStateAction extends SceneAction {
	public static final int typeId = TypeIds.next();

	public int state;

	public SetStateAction() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		ResourceRegistry.bulletGroup.get(entity).state = state;
		finish(engine, system, entity, dt);
	}
}
