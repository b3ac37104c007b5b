/*
 * Advances each animated, positioned entity's Spine skeleton by world.delta every frame and
 * applies the resulting pose.
 */
package com.c.a.a.battle2;

import com.artemis.Aspect;
import com.artemis.systems.EntityProcessingSystem;
import com.artemis.Entity;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.AnimationComponent;
import com.privodex.game.motion.Position;

public class EntityStateSystem extends EntityProcessingSystem {

	public EntityStateSystem() {
		super(Aspect.getAspectForAll(Position.class, AnimationComponent.class));
	}

	@Override
	protected void process(Entity e) {
		AnimationComponent an = ResourceRegistry.dropGroup.get(e);
		// Skipped until skeletonData is set; the update runs only while visible and paused are
		// both false, the same visible test SkeletonRenderSystem draws by.
		if(an.skeletonData == null) return;
		if (!an.visible && !an.paused) {
			an.skeleton.update(world.delta);
			an.skeleton.apply(an.skeletonData);
		}
	}



}
