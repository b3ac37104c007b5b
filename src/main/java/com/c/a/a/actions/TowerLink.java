package com.c.a.a.actions;

import com.artemis.Entity;
import com.ecs.Engine;
import com.game.data.Tower;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * Links the entity to target for duration on behalf of tower, following it, then removes the link.
 */
public class TowerLink extends SceneAction {
	public static final int typeId = TypeIds.next();

	public Entity target;
	public Tower tower;
	public float duration;

	private float elapsed;

	public TowerLink() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed = 0;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed += dt;
		Position tp = target == null ? null : ActionSupport.position(target);
		if (tp == null || elapsed >= duration) {
			entity.deleteFromWorld();
			return;
		}
		Position p = ActionSupport.position(entity);
		p.x = tp.x;
		p.y = tp.y;
	}
}
