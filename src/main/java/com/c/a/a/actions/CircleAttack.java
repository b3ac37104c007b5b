package com.c.a.a.actions;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.ecs.Engine;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 * A circle of radius at (x, y) that, every interval up to count times within duration, hits the
 * targets inside it (or those of team without targets).
 */
public class CircleAttack extends TimedAction {
	public static final int typeId = TypeIds.next();

	public float x;
	public float y;
	public float radius;
	public float duration;
	public long damage;
	public float interval;
	public ImmutableBag<Entity> targets;
	public int team;
	public int count;

	private int done;

	public CircleAttack() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		super.begin(engine, system, entity, dt);
		tickTimer = interval;
		done = 0;
	}

	@Override
	protected void update(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		if (tickTimer >= interval && done < count) {
			tickTimer -= interval;
			done++;
			ActionSupport.hitWithin(engine, entity, targets != null ? targets : ActionSupport.team(team), x, y, radius, damage, false);
		}
		if (elapsed >= duration || done >= count) {
			entity.deleteFromWorld();
		}
	}
}
