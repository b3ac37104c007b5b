package com.c.a.a.actions;

import com.artemis.Entity;
import com.ecs.Engine;
import com.game.data.ConfigInfo;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 * Hands a configuration record and its range to the entity it runs on; it has no timed part and
 * finishes on its first frame.
 */
public class ConfigAction extends SceneAction {
	public static final int typeId = TypeIds.next();

	public ConfigInfo info;
	public float range;

	public ConfigAction() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		finish(engine, system, entity, dt);
	}
}
