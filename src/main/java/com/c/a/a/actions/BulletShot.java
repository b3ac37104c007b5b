package com.c.a.a.actions;

import com.artemis.Entity;
import com.badlogic.gdx.math.Vector2;
import com.ecs.Engine;
import com.game.data.BulletData;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * A bullet fired from the entity along its facing at the bullet data's velocity; it hits the first
 * target of its team it touches, or vanishes after 2000 units.
 */
public class BulletShot extends SceneAction {
	public static final int typeId = TypeIds.next();

	public BulletData bulletData;
	public long damage;
	public int team;
	public boolean critical;

	private float travelled;

	public BulletShot() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		travelled = 0;
		ActionSupport.sound(bulletData.launchSfx);
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		Position p = ActionSupport.position(entity);
		float step = bulletData.velocity * dt;
		p.x += bulletData.headRight ? step : -step;
		travelled += step;
		float radius = Math.max(bulletData.width, bulletData.height) / 2f;
		Entity target = ActionSupport.nearest(ActionSupport.team(team), p.x, p.y);
		Position tp = target == null ? null : ActionSupport.position(target);
		if (tp != null && Vector2.dst2(p.x, p.y, tp.x, tp.y) <= radius * radius) {
			ActionSupport.hit(engine, entity, target, damage, critical);
			ActionSupport.effect(engine, bulletData.hitEffect, tp.x, tp.y);
			ActionSupport.sound(bulletData.hitSfx);
			entity.deleteFromWorld();
		} else if (travelled > 2000) {
			entity.deleteFromWorld();
		}
	}
}
