/*
 * Animates the scale and alpha of a ComponentSprite for MoveComponent effects, with direction
 * choosing the shape. startX accumulates time and startY is the length. Each timed case,
 * directions 1 to 4, restores its values and removes the MoveComponent at ratio 1. Directions 5
 * and 6 never end here.
 */
package com.c.a.a.battle2;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.MoveComponent;
import com.privodex.game.motion.ComponentSprite;

public class StatusEffectSystem extends com.artemis.systems.EntityProcessingSystem {

	public StatusEffectSystem() {
		super(com.artemis.Aspect.getAspectFor(MoveComponent.class, ComponentSprite.class));
	}

	@Override
	protected void inserted(com.artemis.Entity e) {
		super.inserted(e);
		// When an effect with direction 1 arrives, the offset rotation is zeroed and the sprite
		// rotation is taken from velocity.
		if (ResourceRegistry.parkasGroup.get(e).direction == 1) {
			if (ResourceRegistry.offsets.has(e)) ResourceRegistry.offsets.get(e).rotation = 0;
			ResourceRegistry.sprites.get(e).rotation = ResourceRegistry.parkasGroup.get(e).velocity;
		}
	}

	@Override
	protected void process(com.artemis.Entity e) {
		final MoveComponent moveComponent = ResourceRegistry.parkasGroup.get(e);
		final ComponentSprite cs = ResourceRegistry.sprites.get(e);
		moveComponent.startX += world.delta;
		float ratio = Math.min(moveComponent.startX / moveComponent.startY, 1.0f);
		final Interpolation easing = moveComponent.easing;
		float progress = ratio;
		switch (moveComponent.direction) {
		case 2: {
			if (ratio < 1.0f) {
				// Wobble: scale = 1 + velocity·sin(2π·t/distance), so distance is the period in
				// seconds. With velocity 0.2, distance 0.5 and t 0.125, the scale is 1.2.
				float offset = MathUtils.sin(moveComponent.startX * MathUtils.PI2 / moveComponent.distance);
				cs.scaleX = cs.scaleY = moveComponent.velocity * offset + 1.0f;
			} else {
				cs.scaleY = cs.scaleX = 1.0f;
				e.removeComponent(moveComponent);
				e.changedInWorld();
			}
		}
			break;
		case 1: {
			if (ratio < 1.0f) {
				// One full sine cycle, so the sprite stretches taller and then squashes by up to
				// 0.3 around a centered origin. At the end, offset rotation is set to 180.
				cs.scaleY = 1.0f - MathUtils.sin(MathUtils.PI2 * (easing != null ? easing.apply(ratio) : ratio)) * (.3f);
				cs.originX = cs.originY = cs.width / 2;
			} else {
				cs.scaleY = 1.0f;
				if (ResourceRegistry.offsets.has(e)) ResourceRegistry.offsets.get(e).rotation = 180;
				e.removeComponent(moveComponent);
				e.changedInWorld();
			}
		}
			break;
		case 4: {
			if (ratio < 1.0f) {
				cs.scaleX = 1.0f - MathUtils.sin(MathUtils.PI2 * (easing != null ? easing.apply(ratio) : ratio)) * (.3f);
				cs.originX = cs.originY = cs.width / 2;
			} else {
				cs.scaleX = 1.0f;
				e.removeComponent(moveComponent);
				e.changedInWorld();
			}
		}
			break;
		case 3: {
			if (ratio < 1.0f) {
				// progress is the fractional part of 2·ratio, so the fade plays twice. At ratio
				// 0.75, progress is 0.5, giving alpha 0.5 and, with linear timing, a scale of
				// about 0.44.
				progress = ratio * 2;
				int intPart = (int) progress;
				progress -= intPart;
				ResourceRegistry.sprites.get(e).alpha = 1.0f - progress;
				cs.scaleY = 1.5f - 1.5f * MathUtils.sin((easing != null ? easing.apply(progress) : progress) * MathUtils.PI * 0.5f);
				cs.scaleX = cs.scaleY;
			} else {
				e.removeComponent(moveComponent);
				e.changedInWorld();
			}
		}
			break;
		case 5: {
			// Pulses as 1 + duration·sin(π·t/distance) with no end condition.
			final float offset = MathUtils.sin(moveComponent.startX / moveComponent.distance * MathUtils.PI) * moveComponent.duration;
			cs.scaleX = cs.scaleY = offset + 1.0f;
		}
			break;
		case 6: {
			// Grows linearly by velocity per second, without bound.
			final float offset = moveComponent.startX * moveComponent.velocity;
			cs.scaleX = cs.scaleY = offset + 1.0f;
		}
			break;
		}
	}

}
