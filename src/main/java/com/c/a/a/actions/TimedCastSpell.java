/*
 * A delayed area strike on the TimedAction clock: begin is inherited, so elapsed starts at 0. The
 * first update where elapsed reaches duration hits the alien layer around the entity once and
 * calls finish.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.c.a.a.assets.ResourceRegistry;
import com.ecs.Engine;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * A spell that charges for duration and then hits every enemy within range of the entity.
 */
public class TimedCastSpell extends TimedAction {
	public static final int SPELL_ID = TypeIds.next();

	public float duration;
	public float range;
	public long damage;

	public TimedCastSpell() {
		type = SPELL_ID;
	}

	@Override
	protected void update(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		if (elapsed >= duration) {
			Position p = ActionSupport.position(entity);
			// The centre is read when the strike lands, so it follows any movement during the
			// charge.
			ActionSupport.hitWithin(engine, entity, ResourceRegistry.alienLayer, p.x, p.y, range, damage, false);
			finish(engine, system, entity, dt);
		}
	}
}
