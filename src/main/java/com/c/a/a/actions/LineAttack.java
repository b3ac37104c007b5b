/*
 * Applies one instant hit, on its first apply, to every target within width / 2 of the segment
 * from (startX, startY) to (endX, endY), then deletes its entity.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.Intersector;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * Hits, once, every target within width of the line from (startX, startY) to (endX, endY).
 */
public class LineAttack extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float startX;
	public float startY;
	public float endX;
	public float endY;
	public float width;
	public long damage;
	public ImmutableBag<Entity> targets;

	public LineAttack() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		for (int i = 0, n = targets == null ? 0 : targets.size(); i < n; i++) {
			Position p = ActionSupport.position(targets.get(i));
			// distanceSegmentPoint measures to the segment, not to the infinite line, so a target
			// beyond an end counts only if it is within width / 2 of that end point.
			if (p != null && Intersector.distanceSegmentPoint(startX, startY, endX, endY, p.x, p.y) <= width / 2) {
				ActionSupport.hit(engine, entity, targets.get(i), damage, false);
			}
		}
		// The entity is deleted whether or not anything was hit, so the attack never repeats; a
		// null targets bag just removes it.
		entity.deleteFromWorld();
	}
}
