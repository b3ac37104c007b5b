package com.c.a.a.actions;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 * Hits every target once, or the targets of team when no targets are given, and finishes.
 */
public class DamageAction extends SceneAction {
	public static final int typeId = TypeIds.next();

	public long damage;
	public ImmutableBag<Entity> targets;
	public int team;
	public boolean critical;

	public DamageAction() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		ImmutableBag<Entity> list = targets != null ? targets : ActionSupport.team(team);
		for (int i = 0, n = list == null ? 0 : list.size(); i < n; i++) {
			ActionSupport.hit(engine, entity, list.get(i), damage, critical);
		}
		finish(engine, system, entity, dt);
	}
}
