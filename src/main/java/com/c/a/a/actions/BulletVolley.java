package com.c.a.a.actions;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.MathUtils;
import com.ecs.Engine;
import com.game.data.BulletData;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * Fires count bullets of bulletData at the targets, one every 0.1 s, each hitting a random target.
 */
public class BulletVolley extends SceneAction {
	public static final int typeId = TypeIds.next();

	public BulletData bulletData;
	public long damage;
	public ImmutableBag<Entity> targets;
	public int team;
	public boolean critical;
	public int count;

	private float timer;
	private int fired;

	public BulletVolley() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		timer = 0;
		fired = 0;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		timer += dt;
		if (timer >= 0.1f && fired < count) {
			timer = 0;
			fired++;
			ImmutableBag<Entity> list = targets != null ? targets : ActionSupport.team(team);
			if (list != null && list.size() > 0) {
				Entity target = list.get(MathUtils.random(list.size() - 1));
				ActionSupport.hit(engine, entity, target, damage, critical);
				Position tp = ActionSupport.position(target);
				if (tp != null) {
					ActionSupport.effect(engine, bulletData.hitEffect, tp.x, tp.y);
				}
				ActionSupport.sound(bulletData.launchSfx);
			}
		}
		if (fired >= count) {
			finish(engine, system, entity, dt);
		}
	}
}
