package com.c.a.a.actions;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 * An explosion at (x, y) that, after duration, shows its effect and sound and hits the targets
 * within radius.
 */
public class ExplosionAction extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float x;
	public float y;
	public long damage;
	public float radius;
	public float duration;
	public ImmutableBag<Entity> targets;
	public boolean critical;
	public String effectName;
	public String soundName;

	private float elapsed;

	public ExplosionAction() {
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
			ActionSupport.effect(engine, effectName, x, y);
			ActionSupport.sound(soundName);
			ActionSupport.hitWithin(engine, entity, targets, x, y, radius, damage, critical);
			entity.deleteFromWorld();
		}
	}
}
