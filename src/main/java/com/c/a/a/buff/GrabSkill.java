/*
 * Timed grab that pins the entity. update spawns an "fx_grab2" sprite at the entity's position. On
 * each call, test keeps the sprite at the entity plus offsetX and offsetY, marks the
 * ActorComponent dead and puts any StopAtBlocker action on hold; finish undoes both marks. The
 * sprite belongs to releaseHandle, which update and reset call, and finish leaves it in place.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.actions.StopAtBlocker;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.EmptyComponent;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;

public class GrabSkill extends Effect {
	public static final int typeId = TypeIds.next();
	public float offsetX;
	public float offsetY;
	
	private Entity sprite;
	
	public GrabSkill() {
		this.type = typeId;
	}

	private void releaseHandle() {
		if(sprite!=null) {
			sprite.deleteFromWorld();
			sprite = null;
		}
	}
	
	@Override
	public void setup(Engine engine, Entity entity, Effect ref) {
		offset = 0;
	}
	
	@Override
	public void update(Engine engine, Entity entity, float dt) {
		offset = 0;
		releaseHandle();
		
		Position target = ResourceRegistry.positionMapper.get(entity);
		sprite = EntityFactory.createSizedSprite(engine, target.x,target.y, "fx_grab2", -1, -1, 34);
		sprite.addComponent(engine.createComponent(EmptyComponent.class));
	}
	
	@Override
	public boolean test(Engine engine, Entity entity, float dt) {
		offset += dt;
		// Ends at once if the sprite was never made or has left the world, before that frame sets
		// any marks.
		if(sprite==null || !sprite.isActive()) {
			return true;
		}
		
		Position p = ResourceRegistry.positionMapper.get(entity);
		
		Position sprp = ResourceRegistry.positionMapper.get(sprite);
		
		// Both marks are reapplied on every frame rather than once, and finish sets them back to
		// false.
		ResourceRegistry.bulletGroup.get(entity).dead = true;
		StopAtBlocker blocker = (StopAtBlocker)ResourceRegistry.attributeMapper.get(entity).getAction(StopAtBlocker.TYPE_ID);
		if(blocker!=null) {
			blocker.setHolding(true);
		}
		
		sprp.x = p.x + offsetX;
		sprp.y = p.y + offsetY;
		
		return offset > this.delay;
	}

	@Override
	public void finish(Engine engine, Entity entity, float dt) {
		ResourceRegistry.bulletGroup.get(entity).dead = false;
		
		StopAtBlocker blocker = (StopAtBlocker)ResourceRegistry.attributeMapper.get(entity).getAction(StopAtBlocker.TYPE_ID);
		if(blocker!=null) {
			blocker.setHolding(false);
		}
	}
	
	@Override
	public void reset() {
		super.reset();
		releaseHandle();
	}
}
