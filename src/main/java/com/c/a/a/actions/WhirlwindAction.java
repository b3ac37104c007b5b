/*
 * Spins on the TimedAction clock with its own hitTimer, which begin zeroes. After the delay, each
 * update adds dt, and each time hitInterval builds up it hits the alien layer within hitRadius.
 * finish comes once elapsed reaches duration, after any hit in that frame.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.c.a.a.assets.ResourceRegistry;
import com.ecs.Engine;
import com.game.defense.core.component.ActorComponent;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * Spins the entity for duration: after hitDelay milliseconds, every hitInterval it hits the enemies
 * within hitRadius.
 */
public class WhirlwindAction extends TimedAction {
	public static final int typeId = TypeIds.next();

	public float duration;
	public float hitInterval;
	public float hitRadius;
	public long hitDelay;

	private float hitTimer;

	public WhirlwindAction() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		super.begin(engine, system, entity, dt);
		hitTimer = 0;
	}

	@Override
	protected void update(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		// hitDelay is in milliseconds and elapsed in seconds, hence the factor 1000. For example,
		// hitDelay 300 and hitInterval 0.5 put the first hit about 0.8 s in.
		if (elapsed * 1000 >= hitDelay) {
			hitTimer += dt;
			if (hitTimer >= hitInterval) {
				hitTimer -= hitInterval;
				Position p = ActionSupport.position(entity);
				ActorComponent actor = ResourceRegistry.bulletGroup.get(entity);
				// An entity without an ActorComponent still triggers the area hit, but with damage
				// 0.
				ActionSupport.hitWithin(engine, entity, ResourceRegistry.alienLayer, p.x, p.y, hitRadius, actor == null ? 0 : (long) actor.getRolledDamage(), false);
			}
		}
		if (elapsed >= duration) {
			finish(engine, system, entity, dt);
		}
	}
}
