/*
 * A one-shot scene action that places a magic box: begin does nothing, and the first apply passes
 * rewardConfig to EntityFactory.createMagicBox and calls finish in the same frame. All of its work
 * happens on one tick, and the box gets whatever rewardConfig holds at that moment.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.c.a.a.assets.EntityFactory;
import com.ecs.Engine;
import com.game.data.BuffInfo;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 * Opens the magic box carrying rewardConfig in the scene and finishes.
 */
public class MagicBoxSpell extends SceneAction {
	public static final int typeId = TypeIds.next();

	public BuffInfo rewardConfig;

	public MagicBoxSpell() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		EntityFactory.createMagicBox(engine, rewardConfig);
		finish(engine, system, entity, dt);
	}
}
