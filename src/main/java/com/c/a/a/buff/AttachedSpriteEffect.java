/*
 * Timed effect that attaches a sprite named by spriteName to the entity and keeps flag 1 set on
 * its ActorComponent while it lasts. test re-adds the flag on every call and clears it on expiry,
 * and finish clears it again before removing and deleting the sprite.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;

public class AttachedSpriteEffect extends Effect {

	public static final int typeId = TypeIds.next();
	public String spriteName;
	private Entity sprite;
	
	public AttachedSpriteEffect() {
		this.type = typeId;
	}

	
	@Override
	public void setup(Engine engine, Entity entity, Effect ref) {
		AttachedSpriteEffect attachEffect = (AttachedSpriteEffect) ref;
		offset = 0;
		
		// A reapplied effect keeps the longer duration: a delay of 3 merged with a ref delay of 5
		// becomes 5. ref must be an AttachedSpriteEffect, or the cast throws.
		delay = Math.max(delay, attachEffect.delay);
	}
	
	@Override
	public void update(Engine engine, Entity entity, float dt) {
		this.offset = 0;
		sprite = EntityFactory.createSizedSprite(engine, -1000, -1000, spriteName, 32, 32, 34);
		ResourceRegistry.effectGroup.get(entity).add(sprite);
	}
	
	@Override
	public boolean test(Engine engine, Entity entity, float dt) {
		offset += dt;
		ActorComponent body = ResourceRegistry.bulletGroup.get(entity);
		body.addFlag(1);
		if(offset > this.delay) {
			body.removeFlag(1);
			return true;
		}
		return false;
	}

	@Override
	public void finish(Engine engine, Entity entity, float dt) {
		ResourceRegistry.effectGroup.get(entity).remove(sprite);
		sprite.deleteFromWorld();
		ResourceRegistry.bulletGroup.get(entity).removeFlag(1);
	}
	
	@Override
	public void reset() {
		super.reset();
	}
}
