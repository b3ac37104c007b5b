package com.c.a.a.actions;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * A thrown projectile from (startX, startY) to (endX, endY) in duration; on landing it shows its
 * effect and sound and hits the targets within hitRadius (or those of team without targets).
 */
public class ThrowProjectile extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float startX;
	public float startY;
	public float endX;
	public float endY;
	public float hitRadius;
	public float duration;
	public long damage;
	public String effectName;
	public String soundName;
	public ImmutableBag<Entity> targets;
	public int team;

	private float elapsed;

	public ThrowProjectile() {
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
		p.y = startY + (endY - startY) * t + 200 * t * (1 - t);
		if (t >= 1f) {
			ActionSupport.effect(engine, effectName, endX, endY);
			ActionSupport.sound(soundName);
			ActionSupport.hitWithin(engine, entity, targets != null ? targets : ActionSupport.team(team), endX, endY, hitRadius, damage, false);
			entity.deleteFromWorld();
		}
	}
}
