/*
 * A one-shot area hit: on its first apply it shows an explosion at (x, y), hits every target
 * within 150 of that point and finishes. begin has nothing to set up.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 * Slams the ground at (x, y): shakes, hits the targets within 150 and finishes.
 */
public class GroundSlam extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float x;
	public float y;
	public ImmutableBag<Entity> targets;
	public long damage;

	public GroundSlam() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		ActionSupport.effect(engine, "fx_explode2", x, y);
		// The radius is fixed at 150. A null targets bag hits nothing, and the action still
		// finishes.
		ActionSupport.hitWithin(engine, entity, targets, x, y, 150, damage, false);
		finish(engine, system, entity, dt);
	}
}
