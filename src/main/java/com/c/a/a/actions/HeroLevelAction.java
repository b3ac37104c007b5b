package com.c.a.a.actions;

import com.artemis.Entity;
import com.ecs.Engine;
import com.game.data.HeroLevelInfo;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.TextComponent;
import com.privodex.game.system.LayerSortSystem;

/**
 * Counts the entity's shown value from startValue up to endValue over one second, for the hero
 * level levelInfo.
 */
public class HeroLevelAction extends TimedAction {
	public static final int typeId = TypeIds.next();

	public HeroLevelInfo levelInfo;
	public long startValue;
	public long endValue;

	public HeroLevelAction() {
		type = typeId;
	}

	@Override
	protected void update(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		float t = Math.min(elapsed, 1f);
		TextComponent text = entity.getComponent(TextComponent.class);
		if (text != null) {
			text.text = String.valueOf(startValue + (long) ((endValue - startValue) * t));
		}
		if (t >= 1f) {
			finish(engine, system, entity, dt);
		}
	}
}
