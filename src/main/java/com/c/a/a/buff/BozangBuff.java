/*
 * Timed buff that shows a "buff_bozang" sprite on the entity and makes it blink during its last
 * three seconds; finish removes the sprite from the effect list and deletes it.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.badlogic.gdx.math.MathUtils;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.ComponentSprite;

public class BozangBuff extends Effect {
	public static final int typeId = TypeIds.next();
	private Entity sprite;
	
	public BozangBuff() {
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
		this.offset = 0;
		
		sprite = EntityFactory.createSizedSprite(engine, -1000, -1000, "buff_bozang", 32, 32, 34);
		ResourceRegistry.effectGroup.get(entity).add(sprite);
	}
	
	@Override
	public boolean test(Engine engine, Entity entity, float dt) {
		offset += dt;
		
		// blink the sprite during the last three seconds
		if(offset + 3 > this.delay && sprite!=null && sprite.isActive()) {
			// The alpha follows |sin(pi*(delay-offset-3))|, which gives one full blink per second
			// between 0.2 and 1. With delay 10, offset 7.5 gives v = 1 and alpha 1, and offset 8
			// gives v = 0 and alpha 0.2.
			float v = Math.abs(MathUtils.sin( (float)Math.PI * (this.delay - this.offset - 3)));
			ComponentSprite s = ResourceRegistry.spriteMapper.get(sprite);
			s.alpha = 0.2f + 0.8f * v;
		}

		// The end test is inclusive (>=), unlike the > used by most sibling buffs.
		return offset >= this.delay;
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
