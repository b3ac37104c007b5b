/*
 * Skill whose visual is an entity supplied through the effect field rather than built here. Once
 * EffectSkill holds it, reset or a repeat update deletes it from the world, and because
 * updateEffect returns false the skill does not end through test.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;

public class FixedEffectSkill extends EffectSkill {
	public static final int typeId = TypeIds.next();

	public Entity effect;
	
	public FixedEffectSkill() {
		this.type = typeId;
	}
	
	@Override
	public Entity createEffect(Engine engine, Entity actor) {
		return effect;
	}
	
	@Override
	public void setup(Engine engine, Entity entity, Effect ref) {
		offset = 0;
	}
	
	@Override
	public boolean updateEffect(Engine engine, Entity entity, float dt) {
		return false;
	}
}
