/*
 * Timed buff that shows an "fx_rage" sprite on the entity while test adds driftX to damageOffset,
 * speedX to speedOffset and speedY times dt to defenseOffset on each call. It ends once the
 * elapsed offset passes delay. finish removes the sprite from the effect list and deletes it, so
 * update must have run first.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;

public class RageBuff2 extends Effect {
	public static final int typeId = TypeIds.next();
	
	public float speedX;
	public float speedY;
	
	public float driftX;
	
	private Entity sprite;
	
	public RageBuff2() {
		this.type = typeId;
	}

	private void releaseHandle() {
	}
	
	@Override
	public void setup(Engine engine, Entity entity, Effect ref) {
		offset = 0;
	}
	
	@Override
	public void update(Engine engine, Entity entity, float dt) {
		releaseHandle();
		this.offset = 0;
		
		sprite = EntityFactory.createSizedSprite(engine, -1000, -1000, "fx_rage", 32, 32, 34);
		ResourceRegistry.effectGroup.get(entity).add(sprite);
	}
	
	@Override
	public boolean test(Engine engine, Entity entity,float dt) {
		offset += dt;
		
		ActorComponent body = ResourceRegistry.bulletGroup.get(entity);
		body.damageOffset += driftX;
		body.speedOffset += speedX;
		// Only the defense change is scaled by frame time; the other two are added whole on each
		// call.
		body.defenseOffset += speedY * dt;
		
		return offset > this.delay;
	}

	@Override
	public void finish(Engine engine, Entity entity, float dt) {
		ResourceRegistry.effectGroup.get(entity).remove(sprite);
		sprite.deleteFromWorld();
	}
	
	@Override
	public void reset() {
		super.reset();
		releaseHandle();
	}
}
