/*
 * Base for skills whose visual is a separate entity held in effectHandle. update deletes any
 * previous handle, resets offset and takes a new entity from the subclass's createEffect. test
 * defers to updateEffect, and onApply runs the base behaviour before calling syncToTarget. reset
 * deletes the handle and zeroes both offsets.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.Effect;
import com.privodex.game.motion.Position;

public abstract class EffectSkill extends Effect {
	protected Entity effectHandle;
	public float offsetX;
	public float offsetY;
	
	public EffectSkill() {
	}
	
	public abstract Entity createEffect(Engine engine, Entity actor);

	// keeps the effect entity at the target's position plus the offset
	protected void syncToTarget(Engine engine, Entity target) {
		// Does nothing when no effect exists or it has left the world; both entities need a
		// Position component.
		if(effectHandle!=null && effectHandle.isActive()) {
			Position p = ResourceRegistry.positionMapper.get(effectHandle);
			Position actorPos = ResourceRegistry.positionMapper.get(target);
			p.x = actorPos.x + offsetX;
			p.y = actorPos.y + offsetY;
		}
	}
	
	protected void clearEffect() {
		if(effectHandle!=null) {
			effectHandle.deleteFromWorld();
			// Nulling the handle lets update and reset both call clearEffect without deleting an
			// entity twice.
			effectHandle = null;
		}
	}
	
	@Override
	public void update(Engine engine, Entity actor, float dt) {
		clearEffect();
		
		offset = 0;
		effectHandle = createEffect(engine, actor);
	}
	
	@Override
	public boolean test(Engine engine, Entity entity, float dt) {
		return updateEffect(engine, entity, dt);
	}

	@Override
	public void finish(Engine engine, Entity entity, float dt) {
	}
	
	@Override
	protected void onApply(Engine engine, Entity entity, float dt) {
		super.onApply(engine, entity, dt);
		syncToTarget(engine, entity);
	}
	
	public abstract boolean updateEffect(Engine engine, Entity entity, float dt);
	
	@Override
	public void reset() {
		super.reset();
		clearEffect();
		offsetX = 0;
		offsetY = 0;
	}
}
