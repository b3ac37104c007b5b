/*
 * A one-shot shield punch: the first apply scans the bag from ActionSupport.team(groupId). It hits
 * each target within hitRange and pushes it away along x, then calls finish in the same frame.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * A shield punch: once, it hits every target of its group within hitRange of the entity and
 * knocks them back by knockback.
 */
public class PunchShieldSpell extends SceneAction {
	public static final int SPELL_ID = TypeIds.next();

	public long damage;
	public float hitRange;
	public float knockback;
	public int groupId;

	public PunchShieldSpell() {
		type = SPELL_ID;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		Position p = ActionSupport.position(entity);
		ImmutableBag<Entity> targets = ActionSupport.team(groupId);
		for (int i = 0, n = targets == null ? 0 : targets.size(); i < n; i++) {
			Position tp = ActionSupport.position(targets.get(i));
			// Only horizontal distance counts; y is ignored, so a target at any height within
			// hitRange on x is struck.
			if (tp != null && Math.abs(tp.x - p.x) <= hitRange) {
				ActionSupport.hit(engine, entity, targets.get(i), damage, false);
				// Targets to the right of the entity, or at the same x, move right by knockback,
				// and those on the left move left.
				tp.x += tp.x >= p.x ? knockback : -knockback;
			}
		}
		finish(engine, system, entity, dt);
	}
}
