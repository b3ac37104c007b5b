package com.c.a.a.actions;

import com.artemis.Entity;
import com.ecs.Engine;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * Keeps the entity (an effect) on target, offset by (offsetX, offsetY), for duration; then the
 * effect is removed.
 */
public class AttachEffect extends TimedAction {
	public static final int typeId = TypeIds.next();

	public Entity target;
	public int effectId;
	public float duration;
	public float offsetX;
	public float offsetY;

	public AttachEffect() {
		type = typeId;
	}

	@Override
	protected void update(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		Position tp = target == null ? null : ActionSupport.position(target);
		if (tp == null || elapsed >= duration) {
			entity.deleteFromWorld();
			return;
		}
		Position p = ActionSupport.position(entity);
		p.x = tp.x + offsetX;
		p.y = tp.y + offsetY;
	}
}
