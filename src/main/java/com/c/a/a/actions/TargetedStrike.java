package com.c.a.a.actions;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * Strikes the target nearest (x, y) (of targets, or of team) for damage, the harder the higher
 * level, and finishes.
 */
public class TargetedStrike extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float x;
	public float y;
	public long damage;
	public ImmutableBag<Entity> targets;
	public int team;
	public int level;

	public TargetedStrike() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		Entity target = ActionSupport.nearest(targets != null ? targets : ActionSupport.team(team), x, y);
		if (target != null) {
			ActionSupport.hit(engine, entity, target, damage * Math.max(1, level), false);
			Position tp = ActionSupport.position(target);
			ActionSupport.effect(engine, "fx_hit_yellow", tp.x, tp.y);
		}
		finish(engine, system, entity, dt);
	}
}
