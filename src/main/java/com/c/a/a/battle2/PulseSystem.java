/*
 * Runs a timed pulse on each entity with a TimerComponent. The skeleton is tinted red by driving
 * green and blue with |cos(4π·t)|, and its scale grows and then shrinks back. If the entity also
 * has an ActorComponent, three of its values are nudged every frame. Once elapsed passes duration,
 * scale and color are reset and the timer is removed; the ActorComponent changes are not undone.
 */
package com.c.a.a.battle2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.AnimationComponent;
import com.game.defense.core.component.TimerComponent;

public class PulseSystem extends com.artemis.systems.EntityProcessingSystem {

	public PulseSystem() {
		super(com.artemis.Aspect.getAspectForOne(TimerComponent.class));
	}

	@Override
	protected void process(com.artemis.Entity e) {
		final TimerComponent timerComponent = ResourceRegistry.spellGroup.get(e);
		timerComponent.elapsed += world.delta;
		// |cos(4π·t)| repeats every 0.25 s, so green and blue reach 0 four times per second, at
		// 0.125 s, 0.375 s and so on.
		final float alpha = Math.abs(MathUtils.cos(timerComponent.elapsed * MathUtils.PI * 4));
		// Scale rises as 1 + min(scaleAmount, 2t), then falls linearly during the last second.
		// With scaleAmount 0.5 and duration 3: t 0.1 gives 1.2, t 2 gives 1.5, t 2.5 gives 1.25.
		float scale = Math.min(timerComponent.scaleAmount, timerComponent.elapsed * 2) + 1;
		if (timerComponent.elapsed + 1 >= timerComponent.duration) scale = (timerComponent.duration - timerComponent.elapsed) * timerComponent.scaleAmount + 1;
		final ActorComponent actorComponent = ResourceRegistry.bulletGroup.getSafe(e);
		if (actorComponent != null) {
			actorComponent.damageOffset += actorComponent.randomSource.get() * timerComponent.randomScale;
			actorComponent.defenseOffset += world.delta * timerComponent.offsetRate;
			actorComponent.bonusSpeed += (float) timerComponent.speedBoost;
		}
		final AnimationComponent anim = ResourceRegistry.dropGroup.getSafe(e);
		if (anim != null && anim.skeletonData != null) {
			// Outside the last second, the bone scale is only ever raised, never lowered. In the
			// last second it is set every frame so that the shrink is applied.
			if (anim.skeletonData.getRootBone().getScaleX() < scale || timerComponent.elapsed + 1.0f >= timerComponent.duration) {
				anim.skeletonData.getRootBone().setScale(scale);
			}
			Color tint = anim.skeletonData.getColor();
			tint.r = 1;
			tint.b = alpha;
			tint.g = alpha;
		}

		if (timerComponent.elapsed > timerComponent.duration) {
			if (anim != null && anim.skeletonData != null) {
				anim.skeletonData.getRootBone().setScale(1f);
				anim.skeletonData.getColor().set(Color.WHITE);
			}
			e.removeComponent(TimerComponent.class).changedInWorld();
		}

	}
}
