package com.c.a.a.actions;

import com.artemis.Entity;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.system.LayerSortSystem;

/**
 * A pooled scene action that runs on a clock: begin sets elapsed and tickTimer to 0, and each tick
 * adds dt to both before update runs. An action that acts every interval takes the interval off
 * tickTimer when it acts.
 */
abstract class TimedAction extends SceneAction {
	protected float elapsed;
	protected float tickTimer;

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed = 0;
		tickTimer = 0;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed += dt;
		tickTimer += dt;
		update(engine, system, entity, dt);
	}

	protected abstract void update(Engine engine, LayerSortSystem system, Entity entity, float dt);
}
