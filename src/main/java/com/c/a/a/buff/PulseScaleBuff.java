/*
 * Timed buff that swells the entity's skeleton by pulseAmplitude. On every test call it adds a
 * random multiple of speedRatio to damageOffset and driftX to bonusSpeed, and it holds flag 1 when
 * applyStatus is set. finish clears that flag and restores scale 1.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.AnimationComponent;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;

public class PulseScaleBuff extends Effect {
	public static final int typeId = TypeIds.next();

	public float pulseAmplitude;
	public float speedRatio;
	public float driftX;
	public boolean applyStatus;

	public PulseScaleBuff() {
		this.type = typeId;
	}

	@Override
	public void setup(Engine engine, Entity entity, Effect ref) {
		offset = 0;
	}
	
	@Override
	public void update(Engine engine, Entity entity, float dt) {
		this.offset = 0;
	}
	
	
	@Override
	public boolean test(Engine engine, Entity entity,float dt) {
		this.offset += dt;
		
		// scale ramps up during the first and down during the last half second
		AnimationComponent droppable = ResourceRegistry.dropGroup.get(entity);
		// With pulseAmplitude 0.2 and delay 3, offset 0.25 gives scale 1.1, offset 1 gives 1.2 and
		// offset 2.75 gives 1.1. When delay is under 1 second, the ramp-up branch is checked first
		// and wins.
		if(this.offset < 0.5f) {
			droppable.skeletonData.getRootBone().setScale(1+ (offset / 0.5f) * pulseAmplitude);
		} else if(this.offset > this.delay - 0.5f) {
			// On the last call offset exceeds delay, so the scale dips just under 1 until finish
			// resets it.
			droppable.skeletonData.getRootBone().setScale(1+ ((this.delay - this.offset) / 0.5f) * pulseAmplitude);
		} else {
			droppable.skeletonData.getRootBone().setScale(1 + pulseAmplitude);
		}
		
		ActorComponent body = ResourceRegistry.bulletGroup.get(entity);
		if(applyStatus) {
			body.addFlag(1);
		}
		
		
		body.damageOffset += body.randomSource.get() * this.speedRatio;
		
		body.bonusSpeed += driftX;
		
		return offset > this.delay;
	}

	@Override
	public void finish(Engine engine, Entity entity, float dt) {
		ActorComponent body = ResourceRegistry.bulletGroup.get(entity);
		if(applyStatus) {
			body.removeFlag(1);
		}
		
		AnimationComponent droppable = ResourceRegistry.dropGroup.get(entity);
		droppable.skeletonData.getRootBone().setScale(1);
	}
}
