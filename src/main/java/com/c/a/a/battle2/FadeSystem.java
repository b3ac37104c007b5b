/*
 * Squashes the root bone of a skeleton vertically for MoveComponents with direction 4. startX
 * accumulates elapsed time, startY is the total length and duration is the squash depth.
 * Components with any other direction are left untouched and keep their MoveComponent.
 */
package com.c.a.a.battle2;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.AnimationComponent;
import com.game.defense.core.component.MoveComponent;

public class FadeSystem extends com.artemis.systems.EntityProcessingSystem {
	
	public FadeSystem() {
		super(com.artemis.Aspect.getAspectForAll(MoveComponent.class, AnimationComponent.class));
	}

	@Override
	protected void process(com.artemis.Entity e) {
		final MoveComponent moveComponent = ResourceRegistry.parkasGroup.get(e);
		final AnimationComponent animationComponent = ResourceRegistry.dropGroup.get(e);
		moveComponent.startX += world.delta;
		float ratio = Math.min(moveComponent.startX / moveComponent.startY, 1.0f);
		final Interpolation easing = moveComponent.easing;
		switch (moveComponent.direction) {
			case 4: {
				if (ratio < 1) {
					float time = easing != null ? easing.apply(ratio) : ratio;
					// Sets scaleY = 1 − sin(π·t)·depth, which dips and returns to 1. With linear
					// timing, ratio 0.5 and depth 0.2, scaleY is 0.8.
					animationComponent.skeletonData.getRootBone().setScaleY(1 - MathUtils.sin(time * MathUtils.PI) * moveComponent.duration);
				} else {
					animationComponent.skeletonData.getRootBone().setScaleY(1);
					// Removing the component and then calling changedInWorld takes the entity out
					// of this system after its final reset.
					e.removeComponent(moveComponent);
					e.changedInWorld();
				}
			}
				break;
		}
	}

}
