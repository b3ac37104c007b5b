package com.c.a.a.actions;

import com.artemis.Entity;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 * Holds the cast castId for delay seconds and then finishes; while it runs, the behaviors that
 * queue it see it through skillId and do not queue another.
 */
public class DelayedCastAction extends SceneAction {
	public static final int skillId = TypeIds.next();

	public float delay;
	public int castId;

	private float elapsed;

	public DelayedCastAction() {
		type = skillId;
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
