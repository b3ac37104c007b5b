package com.c.a.a.actions;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.MathUtils;
import com.c.a.a.assets.ResourceRegistry;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * A burning vestige: until lifetime ends it sets a fire among the enemies every spawnInterval,
 * hitting a random one for damage.
 */
public class FireVestigeSpell extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float lifetime;
	public float spawnInterval;
	public long damage;

	private float elapsed;
	private float spawnTimer;

	public FireVestigeSpell() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed = 0;
		spawnTimer = 0;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed += dt;
		spawnTimer += dt;
		if (elapsed > lifetime) {
			entity.deleteFromWorld();
			return;
		}
		ImmutableBag<Entity> targets = ResourceRegistry.alienLayer;
		if (spawnTimer >= spawnInterval && targets != null && targets.size() > 0) {
			spawnTimer -= spawnInterval;
			Entity target = targets.get(MathUtils.random(targets.size() - 1));
			Position p = ActionSupport.position(target);
			ActionSupport.effect(engine, "fx_fire", p.x, p.y);
			ActionSupport.hit(engine, entity, target, damage, false);
		}
	}
}
