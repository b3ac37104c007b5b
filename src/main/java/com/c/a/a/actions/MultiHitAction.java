package com.c.a.a.actions;

import com.artemis.Entity;
import com.c.a.a.assets.ResourceRegistry;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * Hits the nearest enemy count times, one hit a frame, then finishes.
 */
public class MultiHitAction extends SceneAction {
	public static final int typeId = TypeIds.next();

	public int count;
	public long damage;

	private int done;

	public MultiHitAction() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		done = 0;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		Position p = ActionSupport.position(entity);
		Entity target = ActionSupport.nearest(ResourceRegistry.alienLayer, p.x, p.y);
		if (target != null && done < count) {
			ActionSupport.hit(engine, entity, target, damage, false);
		}
		if (++done >= count) {
			finish(engine, system, entity, dt);
		}
	}
}
