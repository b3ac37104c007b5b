/*
 * Until elapsed passes lifetime, each time tickTimer reaches spawnInterval it picks a random
 * entity from the alien layer, shows a fire effect at its position and hits it with damage. Once
 * lifetime has passed, the entity is deleted.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.MathUtils;
import com.c.a.a.assets.ResourceRegistry;
import com.ecs.Engine;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * A burning vestige: until lifetime ends it sets a fire among the enemies every spawnInterval,
 * hitting a random one for damage.
 */
public class FireVestigeSpell extends TimedAction {
	public static final int typeId = TypeIds.next();

	public float lifetime;
	public float spawnInterval;
	public long damage;

	public FireVestigeSpell() {
		type = typeId;
	}

	@Override
	protected void update(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		// The test is strictly greater, so an update at exactly lifetime can still tick.
		if (elapsed > lifetime) {
			entity.deleteFromWorld();
			return;
		}
		ImmutableBag<Entity> targets = ResourceRegistry.alienLayer;
		// An empty or missing layer leaves tickTimer unconsumed, so a tick fires on the first
		// update that finds targets.
		if (tickTimer >= spawnInterval && targets != null && targets.size() > 0) {
			tickTimer -= spawnInterval;
			// MathUtils.random(int) includes its bound, so size - 1 lets any index be picked.
			Entity target = targets.get(MathUtils.random(targets.size() - 1));
			Position p = ActionSupport.position(target);
			ActionSupport.effect(engine, "fx_fire", p.x, p.y);
			ActionSupport.hit(engine, entity, target, damage, false);
		}
	}
}
