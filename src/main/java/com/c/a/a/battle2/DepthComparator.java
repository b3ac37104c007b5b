/*
 * Gives the draw order that SkeletonRenderSystem sorts its list by, comparing an int key built
 * from each entity's AnimationComponent.
 */
package com.c.a.a.battle2;

import com.artemis.Entity;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.AnimationComponent;

import java.util.Comparator;

class DepthComparator implements Comparator {

	final SkeletonRenderSystem owner;

	DepthComparator(SkeletonRenderSystem system) {
		this.owner = system;
	}

	/**
	 * Bits 24–31 of the key hold the low byte of the layer index and bits 16–23 the low byte of
	 * skeletonName's hash, so the layer decides first; e.g. layer 2 with hash byte 0x10 gives
	 * 0x02100000.
	 */
	public int compareDepth(Entity zIndex0, Entity zIndex1) {
		AnimationComponent animation0 = ResourceRegistry.dropGroup.get(zIndex0);
		AnimationComponent animation1 = ResourceRegistry.dropGroup.get(zIndex1);
		int mask0 = 0;
		mask0 |= (animation0.layer.getIndex() & 0xff) << 24;
		int mask1 = 0;
		mask1 |= (animation1.layer.getIndex() & 0xff) << 24;
		mask0 |= ((int) (animation0.skeletonName.hashCode()) & 0xff) << 16;
		mask1 |= ((int) (animation1.skeletonName.hashCode()) & 0xff) << 16;
		return mask0 > mask1 ? 1 : (mask0 < mask1 ? -1 : 0);
	}

	@Override
	public int compare(Object p1, Object p2) {
		return this.compareDepth((Entity) p1, (Entity) p2);
	}

}
