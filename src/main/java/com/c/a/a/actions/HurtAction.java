package com.c.a.a.actions;

import com.artemis.Entity;
import com.c.a.a.effect.BattleHelper;
import com.ecs.Engine;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 * A hurt reaction: plays the "hurt" animation once and finishes after 0.3 s; a hit that kills
 * removes it (SkillEffects).
 */
public class HurtAction extends TimedAction {
	public static final int typeId = TypeIds.next();

	public HurtAction() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		super.begin(engine, system, entity, dt);
		BattleHelper.playAnimationLooped(entity, "hurt", false, true, 1);
	}

	@Override
	protected void update(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		if (elapsed >= 0.3f) {
			finish(engine, system, entity, dt);
		}
	}
}
