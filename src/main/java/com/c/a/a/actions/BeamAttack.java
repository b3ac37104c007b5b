/*
 * Deals repeated damage along a segment. Each update that finds tickTimer at or past interval
 * takes one interval off it and hits every target within half of width of the segment. Damage is
 * rolled per tick from the entity's ActorComponent, or is 1 when there is none. The entity is
 * deleted once elapsed reaches duration.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.Intersector;
import com.c.a.a.assets.ResourceRegistry;
import com.ecs.Engine;
import com.game.defense.core.component.ActorComponent;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * A beam from (startX, startY) to (endX, endY) that lasts duration and, every interval, hits the
 * targets within width of it.
 */
public class BeamAttack extends TimedAction {
	public static final int typeId = TypeIds.next();

	public float startX;
	public float startY;
	public float endX;
	public float endY;
	public float width;
	public float duration;
	public float interval;
	public ImmutableBag<Entity> targets;

	public BeamAttack() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		super.begin(engine, system, entity, dt);
		// Seeding tickTimer with interval lets the first update tick at once rather than one
		// interval later.
		tickTimer = interval;
	}

	@Override
	protected void update(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		if (tickTimer >= interval) {
			// Subtracting rather than zeroing keeps the leftover, so ticks stay on the interval
			// grid. At most one tick fires per update, even when a frame spans several intervals.
			tickTimer -= interval;
			ActorComponent actor = ResourceRegistry.bulletGroup.get(entity);
			long damage = actor == null ? 1 : (long) actor.getRolledDamage();
			for (int i = 0, n = targets == null ? 0 : targets.size(); i < n; i++) {
				Position p = ActionSupport.position(targets.get(i));
				// width is the full beam thickness, so a point counts when it lies within width /
				// 2 of the segment. With width 40, a target 19 away is hit and one 21 away is not.
				if (p != null && Intersector.distanceSegmentPoint(startX, startY, endX, endY, p.x, p.y) <= width / 2) {
					ActionSupport.hit(engine, entity, targets.get(i), damage, false);
				}
			}
		}
		if (elapsed >= duration) {
			entity.deleteFromWorld();
		}
	}
}
