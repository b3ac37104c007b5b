/*
 * Fades a sprite in, holds it, fades it out, then deletes the entity, stepping through the phases
 * that begin starts at 1. Each phase restarts elapsed at 0, and both fades use easing when it is
 * non-null and a linear ramp otherwise.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.badlogic.gdx.math.Interpolation;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.system.LayerSortSystem;

public class FadeAction extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float fadeInDuration, fadeOutDuration;
	public Interpolation easing;
	public float startAlpha;

	/** 1 in
	 * 2 wait
	 * 3 out
	 * */
	private int phase;
	private float elapsed;

	public FadeAction() {
		type = typeId;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem renderSystem, Entity actor, float deltaTime) {
		elapsed += deltaTime;
		ComponentSprite info = ResourceRegistry.sprites.get(actor);
		switch (phase) {
		case 1: {
			float percent = elapsed / fadeInDuration;
			info.alpha = easing == null ? percent : easing.apply(percent);
			// The fade-in ends on the first frame whose progress reaches 1, leaving alpha at that
			// frame's value.
			if (percent >= 1) {
				elapsed = 0;
				phase = 2;
			}
		}
			break;
		case 2: {
			// The hold phase lasts fadeOutDuration seconds, the same length as the fade-out.
			float percent = elapsed / fadeOutDuration;
			if (percent >= 1) {
				elapsed = 0;
				phase = 3;
			}
		}
			break;
		case 3: {
			float percent = elapsed / fadeOutDuration;
			info.alpha = 1 - (easing == null ? percent : easing.apply(percent));
			if (percent >= 1) {
				actor.deleteFromWorld();
			}
		}
			break;
		}
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem renderSystem, Entity actor, float deltaTime) {
		elapsed = 0;
		phase = 1;
	}
}
