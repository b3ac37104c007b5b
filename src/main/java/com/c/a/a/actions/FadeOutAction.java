/*
 * Fades a sprite's alpha down to zero over duration seconds, starting from the alpha it had at
 * begin and after an optional delay. At the end it either deletes the entity or finishes the
 * action, depending on destroyOnEnd.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.badlogic.gdx.math.Interpolation;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

public class FadeOutAction extends SceneAction {
	public static final int typeId = TypeIds.next();
	public float duration;
	public boolean destroyOnEnd;
	public Interpolation easing;
	public float delay;

	private float elapsed;
	private float startAlpha;

	public FadeOutAction() {
		type = typeId;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem renderSystem, Entity actor, float deltaTime) {
		if (delay > 0) {
			// delay is decremented in place and begin does not restore it, so each instance uses
			// it up only once.
			delay -= deltaTime;
			return;
		}
		elapsed += deltaTime;
		float p = elapsed / duration;
		float pv = easing == null ? p : easing.apply(p);
		if (p < 1) {
			// With startAlpha 0.8 and pv 0.5, alpha becomes 0.4.
			ResourceRegistry.sprites.get(actor).alpha = startAlpha * (1 - pv);
		} else {
			if (destroyOnEnd) {
				actor.deleteFromWorld();
			} else {
				finish(engine, renderSystem, actor, deltaTime);
			}
		}
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem renderSystem, Entity actor, float deltaTime) {
		elapsed = 0;
		startAlpha = ResourceRegistry.sprites.get(actor).alpha;
	}
}
