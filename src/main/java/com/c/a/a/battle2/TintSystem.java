package com.c.a.a.battle2;

import com.badlogic.gdx.graphics.Color;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.AnimationComponent;
import com.game.defense.core.component.TweenComponent;

public class TintSystem extends com.a.c.b_2 {

	public TintSystem() {
		super(com.a.a_2.e(TweenComponent.class, AnimationComponent.class));
	}

	@Override
	protected void i(com.a.f entity) {
		final TweenComponent tween = ResourceRegistry.decoGroup.a(entity);
		// Runs only while progress < speed, so a speed of zero or less never tints.
		if (tween.progress < tween.speed) {
			tween.progress += a.a;
			// The last step can push progress past speed, so alpha may go slightly above 1.
			final float alpha = tween.progress / tween.speed;
			final AnimationComponent anim = ResourceRegistry.dropGroup.a(entity);
			if (anim.skeletonData != null) {
				final Color c = anim.skeletonData.f();
				// Red and alpha are left alone, so lowering green and blue pulls the tint towards
				// red.
				c.g = c.b = tween.interpolation.apply(alpha);
			}
		}
	}

}
