/*
 * Timed buff that shows a "buff_add_dmg" sprite on the entity and, on every test call, adds driftX
 * to its ActorComponent damageOffset and speedX to its speedOffset. update creates the sprite and
 * registers it in the entity's effect list, test accumulates elapsed time and the bonuses, and
 * finish removes the sprite from that list and deletes it.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;

public class AddDamageBuff2 extends Effect {
	public static final int typeId = TypeIds.next();
	
	public float speedX;
	public float driftX;
	private Entity sprite;
	
	public AddDamageBuff2() {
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
		offset = 0;
		
		// finish dereferences this sprite, so update must have run before finish is called.
		sprite = EntityFactory.createSizedSprite(engine, -1000, -1000, "buff_add_dmg", 32, 32, 34);
		ResourceRegistry.effectGroup.get(entity).add(sprite);
	}
	
	@Override
	public boolean test(Engine engine, Entity entity, float dt) {
		offset += dt;
		ActorComponent body = ResourceRegistry.bulletGroup.get(entity);
		body.damageOffset += driftX;
		body.speedOffset += speedX;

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
