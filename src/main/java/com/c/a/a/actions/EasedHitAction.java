/*
 * Moves the entity along x from its starting x by distance, shaped by easing; on arrival it hits
 * the nearest target of team and finishes. startX is captured once in begin, so every frame eases
 * from the same origin instead of compounding movement.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.badlogic.gdx.math.Interpolation;
import com.ecs.Engine;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * A hit that drives the entity forward by distance with easing over duration and hits the nearest
 * target of team when it arrives.
 */
public class EasedHitAction extends TimedAction {
	public static final int typeId = TypeIds.next();

	public float duration;
	public int team;
	public long damage;
	public float distance;
	public Interpolation easing;

	private float startX;

	public EasedHitAction() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		super.begin(engine, system, entity, dt);
		startX = ActionSupport.position(entity).x;
	}

	@Override
	protected void update(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		// t is the fraction of duration elapsed, clamped to 1, and a zero or negative duration
		// jumps straight to the end. With duration 0.5 and elapsed 0.2, t = 0.4; with no easing,
		// the entity then sits 0.4 * distance from startX.
		float t = duration <= 0 ? 1f : Math.min(elapsed / duration, 1f);
		Position p = ActionSupport.position(entity);
		p.x = startX + distance * (easing == null ? t : easing.apply(t));
		if (t >= 1f) {
			// Nearness is measured from the landing point. When team has no target, the action
			// finishes without a hit.
			Entity target = ActionSupport.nearest(ActionSupport.team(team), p.x, p.y);
			if (target != null) {
				ActionSupport.hit(engine, entity, target, damage, false);
			}
			finish(engine, system, entity, dt);
		}
	}
}
