package com.c.a.a.actions;

import com.artemis.Entity;
import com.c.a.a.assets.EntityFactory;
import com.ecs.Engine;
import com.game.data.StageInfo;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * Sends one hero clone from the entity's position for each pet of the stage configuration, lanes
 * 1 to 3 in turn, and finishes.
 */
public class CloneAction extends SceneAction {
	public static final int typeId = TypeIds.next();

	public StageInfo config;

	public CloneAction() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		Position p = ActionSupport.position(entity);
		for (int i = 0; config != null && config.pets != null && i < config.pets.length; i++) {
			EntityFactory.createHeroClone(engine, i % 3 + 1, p.x, p.y, 1f);
		}
		finish(engine, system, entity, dt);
	}
}
