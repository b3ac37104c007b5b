package com.c.a.a.actions;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * A projectile that flies from (startX, startY) to (endX, endY) along an arc of height in duration
 * and hits the targets within 80 of the landing point.
 */
public class ArcProjectile extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float startX;
	public float startY;
	public float endX;
	public float endY;
	public float height;
	public float duration;
	public long damage;
	public ImmutableBag<Entity> targets;

	private float elapsed;

	public ArcProjectile() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed = 0;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed += dt;
		float t = duration <= 0 ? 1f : Math.min(elapsed / duration, 1f);
		Position p = ActionSupport.position(entity);
		p.x = startX + (endX - startX) * t;
		p.y = startY + (endY - startY) * t + height * 4 * t * (1 - t);
		if (t >= 1f) {
			ActionSupport.hitWithin(engine, entity, targets, endX, endY, 80, damage, false);
			entity.deleteFromWorld();
		}
	}
}
