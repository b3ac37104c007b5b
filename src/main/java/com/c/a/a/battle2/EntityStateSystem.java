package com.c.a.a.battle2;

import com.a.a_2;
import com.a.c.b_2;
import com.a.f;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.AnimationComponent;
import com.privodex.game.motion.Position;

public class EntityStateSystem extends b_2 {

	public EntityStateSystem() {
		super(a_2.e(Position.class, AnimationComponent.class));
	}

	@Override
	protected void i(f e) {
		AnimationComponent an = ResourceRegistry.dropGroup.a(e);
		// Entities whose skeletonData is not set yet are skipped. Otherwise the skeleton is
		// advanced only when both visible and paused are false.
		if(an.skeletonData == null) return;
		if (!an.visible && !an.paused) {
			an.skeleton.a(a.a);
			an.skeleton.a(an.skeletonData);
		}
	}



}
