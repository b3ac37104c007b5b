/*
 * Runs on the TimedAction clock: each update first deletes the entity once elapsed passes
 * rainDuration. Otherwise it drops hits on random fieldTargets every dropInterval.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.MathUtils;
import com.ecs.Engine;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 * A rain cloud: until rainDuration ends, every dropInterval each of cloudCount clouds drops on a
 * random field target and hits it for dropDamage.
 */
public class RainSpell extends TimedAction {
	public static final int typeId = TypeIds.next();

	public float rainDuration;
	public long dropDamage;
	public float cloudDensity;
	public float dropInterval;
	public float slowAmount;
	public ImmutableBag<Entity> fieldTargets;
	public int cloudCount;
	public boolean fromCaster;
	public int level;

	public RainSpell() {
		type = typeId;
	}

	@Override
	protected void update(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		if (elapsed > rainDuration) {
			entity.deleteFromWorld();
			return;
		}
		// Subtracting dropInterval keeps the leftover time. While there are no field targets,
		// tickTimer keeps growing, so once targets appear the built-up intervals are spent one per
		// frame.
		if (tickTimer >= dropInterval && fieldTargets != null && fieldTargets.size() > 0) {
			tickTimer -= dropInterval;
			// At least one drop falls even when cloudCount is 0 or less, and the same target may
			// be picked more than once.
			for (int c = 0; c < Math.max(1, cloudCount); c++) {
				Entity target = fieldTargets.get(MathUtils.random(fieldTargets.size() - 1));
				ActionSupport.hit(engine, entity, target, dropDamage, false);
			}
		}
	}
}
