/*
 * Fades the skeleton's green and blue channels over tween.speed seconds through the tween's
 * interpolation of progress/speed, leaving red and alpha alone. Updates stop once progress reaches
 * speed, but the TweenComponent is never removed. The last step can overshoot: speed 1, progress
 * 0.98 and delta 0.05 pass 1.03 to the interpolation.
 */
package com.c.a.a.battle2;

import com.badlogic.gdx.graphics.Color;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.AnimationComponent;
import com.game.defense.core.component.TweenComponent;

public class TintSystem extends com.artemis.systems.EntityProcessingSystem {

	public TintSystem() {
		super(com.artemis.Aspect.getAspectForAll(TweenComponent.class, AnimationComponent.class));
	}

	@Override
	protected void process(com.artemis.Entity entity) {
		final TweenComponent tween = ResourceRegistry.decoGroup.get(entity);
		if (tween.progress < tween.speed) {
			tween.progress += world.delta;
			final float alpha = tween.progress / tween.speed;
			final AnimationComponent anim = ResourceRegistry.dropGroup.get(entity);
			if (anim.skeletonData != null) {
				final Color c = anim.skeletonData.getColor();
				c.g = c.b = tween.interpolation.apply(alpha);
			}
		}
	}

}
