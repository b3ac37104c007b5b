/*
 * Moves a wave along x at speed, hitting each target in groupId whose x is within 50 of it and
 * pushing that target along by knockback. The hit list allows one hit per target on each pass.
 * Leaving the range -200..2200 deletes the entity. A reversing wave that has not yet turned
 * instead flips speed and clears the list, so the return pass can hit the same targets again.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.utils.Array;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * A wave that rolls along the ground at speed, hitting each of its targets once as it passes;
 * a reversing wave turns back at the screen edge once.
 */
public class BouncingWaveSpell extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float speed;
	public long damage;
	public ImmutableBag<Entity> groupId;
	public int knockback;
	public boolean reversing;

	private final Array<Entity> hit = new Array<Entity>();
	private boolean turned;

	public BouncingWaveSpell() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		// Both are reset so a reused instance carries no hits or turn from an earlier run.
		hit.clear();
		turned = false;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		Position p = ActionSupport.position(entity);
		p.x += speed * dt;
		ImmutableBag<Entity> targets = groupId;
		for (int i = 0, n = targets == null ? 0 : targets.size(); i < n; i++) {
			Entity t = targets.get(i);
			Position tp = ActionSupport.position(t);
			// Targets are compared by identity, and only x is checked, so the targets' y plays no
			// part.
			if (tp != null && !hit.contains(t, true) && Math.abs(tp.x - p.x) < 50) {
				hit.add(t);
				ActionSupport.hit(engine, entity, t, damage, false);
				// signum makes the push follow the current direction: after a turn, speed is
				// negative and targets are pushed toward smaller x.
				tp.x += Math.signum(speed) * knockback;
			}
		}
		if (p.x < -200 || p.x > 2200) {
			if (reversing && !turned) {
				turned = true;
				speed = -speed;
				hit.clear();
			} else {
				entity.deleteFromWorld();
			}
		}
	}
}
