/*
 * A homing projectile: begin places the entity at (x, y) and picks aim once. Each apply moves it
 * by speed times dt toward aim's current position. On arrival it hits aim with the critical flag
 * and deletes itself; when aim or its position is missing, it deletes itself without a hit.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.Vector2;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * A projectile that starts at (x, y) and flies to the nearest target at speed, hitting it on
 * arrival.
 */
public class ProjectileAttack extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float x;
	public float y;
	public float speed;
	public long damage;
	public ImmutableBag<Entity> targets;
	public boolean critical;

	/**
	 * Chosen only in begin, so the projectile never retargets; reset clears it so a reused action
	 * holds no old entity.
	 */
	private Entity aim;

	public ProjectileAttack() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		Position p = ActionSupport.position(entity);
		p.x = x;
		p.y = y;
		aim = ActionSupport.nearest(targets, x, y);
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		Position p = ActionSupport.position(entity);
		Position tp = aim == null ? null : ActionSupport.position(aim);
		if (tp == null) {
			entity.deleteFromWorld();
			return;
		}
		float dist = Vector2.dst(p.x, p.y, tp.x, tp.y);
		float step = speed * dt;
		// Arrival means this frame's step would reach or pass the target. For example, dist 4 with
		// speed 300 and dt 0.016 gives a step of 4.8, so it hits instead of overshooting.
		if (dist <= step) {
			ActionSupport.hit(engine, entity, aim, damage, critical);
			entity.deleteFromWorld();
		} else {
			p.x += (tp.x - p.x) / dist * step;
			p.y += (tp.y - p.y) / dist * step;
		}
	}

	@Override
	public void reset() {
		super.reset();
		aim = null;
	}
}
