/*
 * Sorts entities by Position x in descending order, so the rightmost entity comes first and equal
 * x compares as 0. Every compared entity needs a Position.
 */
package com.c.a.a.system;

import com.artemis.Entity;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.motion.Position;

import java.util.Comparator;

class DepthComparator implements Comparator {
	final BattleController owner;

	DepthComparator(BattleController battleShip) {
		super();
		this.owner = battleShip;
	}

	public int compareDepth(Entity entity1, Entity entity2) {
		Position p1 = ResourceRegistry.positionMapper.get(entity1);
		Position p2 = ResourceRegistry.positionMapper.get(entity2);
		// Example: x 5 against x 3 gives -1, so the entity at x 5 sorts ahead.
		return p1.x > p2.x ? -1 : (p1.x < p2.x ? 1 : 0);
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareDepth((Entity) o1, (Entity) o2);
	};

}
