/*
 * Drives a falling missile on the TimedAction clock. begin places the entity 600 above the target
 * point, and each update eases its y down over 0.5 s. The frame where t reaches 1 deals area
 * damage, spawns an explosion effect and deletes the entity from the world instead of calling
 * finish.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.Interpolation;
import com.ecs.Engine;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * A missile that falls from above onto (targetX, targetY) in 0.5 s and hits the targets within
 * 100 of the impact.
 */
public class MissileSpell extends TimedAction {
	public static final int typeId = TypeIds.next();

	public float targetX;
	public float targetY;
	public long damage;
	public ImmutableBag<Entity> targets;

	/**
	 * Height the fall starts from, kept so that every frame interpolates from the same point.
	 */
	private float startY;

	public MissileSpell() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		super.begin(engine, system, entity, dt);
		Position p = ActionSupport.position(entity);
		p.x = targetX;
		startY = targetY + 600;
		p.y = startY;
	}

	@Override
	protected void update(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		float t = Math.min(elapsed / 0.5f, 1f);
		// pow2In squares t, so the fall speeds up: at elapsed 0.25 s, t is 0.5 and the missile has
		// dropped 150 of its 600.
		ActionSupport.position(entity).y = startY + (targetY - startY) * Interpolation.pow2In.apply(t);
		if (t >= 1f) {
			ActionSupport.hitWithin(engine, entity, targets, targetX, targetY, 100, damage, false);
			ActionSupport.effect(engine, "fx_explode1", targetX, targetY);
			entity.deleteFromWorld();
		}
	}
}
