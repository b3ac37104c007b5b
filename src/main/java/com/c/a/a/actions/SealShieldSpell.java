package com.c.a.a.actions;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.ecs.Engine;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * A sealing field centred on (centerX, centerY): each second until duration ends it adds
 * bonusPerTick of damage, as a hit, to every target inside the field.
 */
public class SealShieldSpell extends TimedAction {
	public static final int typeId = TypeIds.next();

	public float centerX;
	public float centerY;
	public float duration;
	public float width;
	public float height;
	public float bonusPerTick;
	public ImmutableBag<Entity> targets;

	public SealShieldSpell() {
		type = typeId;
	}

	@Override
	protected void update(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		if (tickTimer >= 1f) {
			tickTimer -= 1f;
			for (int i = 0, n = targets == null ? 0 : targets.size(); i < n; i++) {
				Position p = ActionSupport.position(targets.get(i));
				if (p != null && Math.abs(p.x - centerX) <= width / 2 && Math.abs(p.y - centerY) <= height / 2) {
					ActionSupport.hit(engine, entity, targets.get(i), (long) bonusPerTick, false);
				}
			}
		}
		if (elapsed >= duration) {
			entity.deleteFromWorld();
		}
	}
}
