package com.c.a.a.actions;

import com.artemis.Entity;
import com.c.a.a.assets.ResourceRegistry;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * Charges for duration, then shoots the nearest enemy for damage.
 */
public class ChargeShotAction extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float duration;
	public long damage;
	public boolean critical;

	private float elapsed;

	public ChargeShotAction() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed = 0;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed += dt;
		if (elapsed >= duration) {
			Position p = ActionSupport.position(entity);
			Entity target = ActionSupport.nearest(ResourceRegistry.alienLayer, p.x, p.y);
			if (target != null) {
				ActionSupport.hit(engine, entity, target, damage, critical);
			}
			finish(engine, system, entity, dt);
		}
	}
}
