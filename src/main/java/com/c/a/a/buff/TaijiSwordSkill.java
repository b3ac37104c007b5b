/*
 * Skill whose effect is a 100 by 33 "sword_taiji2" sprite that also carries BodyParams and an
 * EmptyComponent. EffectSkill positions it through onApply, and because updateEffect returns false
 * the skill does not end through test.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.EntityFactory;
import com.game.defense.core.component.EmptyComponent;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.BodyParams;

public class TaijiSwordSkill extends EffectSkill {
	public static final int typeId = TypeIds.next();
	
	public TaijiSwordSkill() {
		this.type = typeId;
	}
	
	@Override
	public Entity createEffect(Engine engine, Entity entity) {
		Entity skillEntity = EntityFactory.createSizedSprite(engine, -1000, -1000, "sword_taiji2", 100, 33, 34);
		
		// These are the same BodyParams values SealSkill gives its seal sprite: four steps,
		// interval 2 and no looping.
		BodyParams body = engine.createComponent(BodyParams.class);
		body.steps = 4;
		body.interval = 2;
		body.loop = false;
		body.maxDistance = 100000;
		skillEntity.addComponent(body);
		
		skillEntity.addComponent(engine.createComponent(EmptyComponent.class));
		return skillEntity;
	}
	
	@Override
	public void setup(Engine engine, Entity entity, Effect ref) {
	}
	
	@Override
	public boolean updateEffect(Engine engine, Entity entity, float dt) {
		return false;
	}
}
