/*
 * Fires a timed series of blasts: begin zeroes timer and spawned. Each apply adds dt, and once 0.2
 * s have built up it makes one explosion effect and one area hit at (x, y). It calls finish when
 * spawned reaches count.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.c.a.a.assets.EntityFactory;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 * Spawns count blasts at (x, y), one every 0.2 s, each hitting the targets of team within 100.
 */
public class SpawnAction extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float x;
	public float y;
	public int count;
	public int team;
	public long damage;

	private float timer;
	private int spawned;

	public SpawnAction() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		timer = 0;
		spawned = 0;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		timer += dt;
		if (timer >= 0.2f && spawned < count) {
			// The timer restarts at 0 rather than keeping the overshoot, so blasts land 0.2 s or a
			// little more apart.
			timer = 0;
			spawned++;
			EntityFactory.createEffectByName(engine, x, y, "fx_explode1");
			ActionSupport.hitWithin(engine, entity, ActionSupport.team(team), x, y, 100, damage, false);
		}
		// With count 0 or less, this finishes on the first apply without any blast.
		if (spawned >= count) {
			finish(engine, system, entity, dt);
		}
	}
}
