/*
 * Once per second of world time, lowers each ActorState's secondsLeft by exactly 1, with no lower
 * bound, so the value can go negative.
 */
package com.c.a.a.battle2;

import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorState;

public class CooldownSystem extends com.artemis.systems.IntervalEntityProcessingSystem {

	public CooldownSystem() {
		super(com.artemis.Aspect.getAspectForOne(ActorState.class), 1.0f);
	}

	@Override
	protected void process(com.artemis.Entity e) {
		ActorState limitData = ResourceRegistry.pageGroup.get(e);
		limitData.secondsLeft -= 1.0f;
	}

}
