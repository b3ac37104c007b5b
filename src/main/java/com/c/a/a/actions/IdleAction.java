/*
 * Starts the idle animation on the entity and finishes on the same frame, so the action takes no
 * time of its own.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.c.a.a.effect.BattleHelper;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 * Plays the idle animation and finishes.
 */
public class IdleAction extends SceneAction {
	public static final int typeId = TypeIds.next();


	public IdleAction() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		BattleHelper.playAnimationLooped(entity, "idle", true, true, 1);
		// Finishing right after the animation starts means the animation outlives the action;
		// nothing here waits for it to play.
		finish(engine, system, entity, dt);
	}
}
