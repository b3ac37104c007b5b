/*
 * Plays color effects on entities that have both a ColorEffect and an AnimationComponent. Types 5
 * and 1001 flash the skeleton tint from transparent white toward a target color until elapsed
 * reaches duration, then restore the shader and color and drop the effect. Type 6 only switches
 * the shader to the overlay filter and is never removed here. This system reads motion.elapsed but
 * does not advance it.
 */
package com.c.a.a.battle2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.AnimationComponent;
import com.privodex.game.core.CoreMappers;
import com.privodex.game.filter.OverlayFilter;
import com.privodex.game.filter.TintFilter;
import com.privodex.game.motion.ColorEffect;

public class ColorFadeSystem extends com.artemis.systems.EntityProcessingSystem {

	public ColorFadeSystem() {
		super(com.artemis.Aspect.getAspectForAll(ColorEffect.class, AnimationComponent.class));
	}

	/**
	 * Scratch color reused every frame to avoid allocating a new one.
	 */
	Color tempColor = new Color();
	Color flashColor = new Color(2, 1.6862745f, 0, 1);

	@Override
	protected void process(com.artemis.Entity entity) {
		ColorEffect motion = CoreMappers.colorEffects.get(entity);
		AnimationComponent anim = ResourceRegistry.dropGroup.get(entity);
		switch (motion.type) {
		case 1001:
		case 5: {
			float ratio = motion.elapsed / motion.duration;
			// Computes alpha = |sin(2π·ratio·3/period)|. With period 3 and ratio 0.25 this is
			// sin(π/2) = 1, so the tint is fully the target color at that moment.
			float alpha = Math.abs(MathUtils.sin((float)(MathUtils.PI2 * ratio) * 3 / motion.period));
			anim.shader = TintFilter.instance;
			tempColor.set(1,1,1, 0);
			// type 1001 flashes towards the effect's own color, type 5 towards the fixed flash color
			tempColor.lerp(motion.type == 1001 ? motion.color : flashColor, alpha);
			anim.skeletonData.setColor(tempColor);
			// Removing the component and calling changedInWorld takes the entity out of this
			// system, so the reset happens only once.
			if (ratio >= 1) {
				anim.shader = null;
				anim.skeletonData.setColor(Color.WHITE);
				entity.removeComponent(ColorEffect.class).changedInWorld();
			}
		}
			break;
		case 6: {
			anim.shader = OverlayFilter.instance;
		}
			break;
		}
	}
}
