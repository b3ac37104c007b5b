package com.c.a.a.actions;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.MathUtils;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 * A rain cloud: until rainDuration ends, every dropInterval each of cloudCount clouds drops on a
 * random field target and hits it for dropDamage.
 */
public class RainSpell extends SceneAction {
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

	private float elapsed;
	private float dropTimer;

	public RainSpell() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed = 0;
		dropTimer = 0;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed += dt;
		dropTimer += dt;
		if (elapsed > rainDuration) {
			entity.deleteFromWorld();
			return;
		}
		if (dropTimer >= dropInterval && fieldTargets != null && fieldTargets.size() > 0) {
			dropTimer -= dropInterval;
			for (int c = 0; c < Math.max(1, cloudCount); c++) {
				Entity target = fieldTargets.get(MathUtils.random(fieldTargets.size() - 1));
				ActionSupport.hit(engine, entity, target, dropDamage, false);
			}
		}
	}
}
