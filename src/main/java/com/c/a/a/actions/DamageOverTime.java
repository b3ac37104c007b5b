package com.c.a.a.actions;

import com.artemis.Entity;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 * Damages the entity it runs on by damage every interval until duration ends.
 */
public class DamageOverTime extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float duration;
	public long damage;
	public float interval;

	private float elapsed;
	private float tickTimer;

	public DamageOverTime() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed = 0;
		tickTimer = 0;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed += dt;
		tickTimer += dt;
		if (tickTimer >= interval) {
			tickTimer -= interval;
			ActionSupport.hit(engine, null, entity, damage, false);
		}
		if (elapsed >= duration) {
			finish(engine, system, entity, dt);
		}
	}
}
