/*
 * Timed seal skill. EffectSkill.update builds a seal sprite through createEffect, and then this
 * update caches the actor's ActorComponent. updateEffect adds speedX to its speed offset and
 * speedY times dt to its defense offset on each call until offset passes delay.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.EmptyComponent;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.BodyParams;
import com.privodex.game.motion.ComponentSprite;

public class SealSkill extends EffectSkill {
	public static final int typeId = TypeIds.next();
	public float speedX;
	public float speedY;
	
	public int level;

	ActorComponent body;
	
	public SealSkill() {
		type = typeId;
	}

	@Override
	public Entity createEffect(Engine engine, Entity actor) {
		// Level 3 and above selects the first sprite name and a 1.2 scale; lower levels use the
		// second name at the default scale.
		Entity entity = EntityFactory.createSizedSprite(engine, -10000,-10000, level >= 3 ? "sprite_seal_b2":"sprite_seal_b3", -1, -1, 34);
		entity.addComponent(engine.createComponent(EmptyComponent.class));
		
		// This local body shadows the cached ActorComponent field.
		BodyParams body = engine.createComponent(BodyParams.class);
		body.steps = 4;
		body.interval = 2;
		body.loop = false;
		body.maxDistance = 100000;
		entity.addComponent(body);
		
		if(level >= 3) {
			ComponentSprite sprite = ResourceRegistry.spriteMapper.get(entity);
			sprite.scaleX = 1.2f;
			sprite.scaleY = 1.2f;
		}
		return entity;
	}

	@Override
	public void setup(Engine engine, Entity entity, Effect ref) {
	}
	
	@Override
	public void update(Engine engine, Entity actor, float dt) {
		super.update(engine, actor, dt);
		body = ResourceRegistry.bulletGroup.get(actor);
		offset = 0;
	}

	@Override
	public boolean updateEffect(Engine engine, Entity entity, float dt) {
		offset += dt;
		// The field is set only by update, so calls made before it change no stats.
		if(body!=null) {
			body.speedOffset += speedX;
			body.defenseOffset += speedY * dt;
		}
		return offset > this.delay;
	}
}
