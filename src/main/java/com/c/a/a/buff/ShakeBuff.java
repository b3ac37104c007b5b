/*
 * Shake that bounces the entity's skeleton scale and sways its root bone sideways, growing faster
 * and stronger over time. When it ends, it adds the attribute from
 * PoolFactory.createAttribute(2f). update restarts it at frequency 1 and amplitude 0.1.
 */
package com.c.a.a.buff;

import com.ecs.Engine;
import com.artemis.Entity;
import com.badlogic.gdx.math.MathUtils;
import com.c.a.a.actions.PoolFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.AnimationComponent;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.EntityAttribute;

public class ShakeBuff extends Effect {
	public static final int typeId = TypeIds.next();

	private float amplitude;
	private float frequency;

	public ShakeBuff() {
		this.type = typeId;
	}

	@Override
	public void setup(Engine engine, Entity entity, Effect ref) {
	}
	
	@Override
	public void update(Engine engine, Entity entity, float dt) {
		offset = 0;
		frequency = 1;
		amplitude = 0.1f;
	}
	
	@Override
	public boolean test(Engine engine, Entity entity, float dt) {
		// offset runs on accelerated time because frequency grows by 1 each second, so after t
		// seconds offset is about t + t*t/2. A delay of 4 therefore ends after about 2 real
		// seconds. Amplitude grows by 0.15 per second.
		offset += dt * frequency;
		frequency += dt;
		amplitude += dt * 0.15f;
		
		// bounce the skeleton's scale and sway it sideways, faster and stronger over time
		AnimationComponent animation = ResourceRegistry.dropGroup.get(entity);
		if(animation!=null && animation.skeletonData!=null) {
			// Both waves repeat every 1/6 unit of offset. At offset 1/12 the scale peaks at 1 +
			// amplitude while the 40-unit sway passes through 0.
			float s = 1f + Math.abs(MathUtils.sin(offset * 2 * (float)Math.PI * 3)) * amplitude;
			float x = 40f* MathUtils.sin(offset * 2 * (float)Math.PI * 6);

			animation.skeletonData.getRootBone().setScale(s);
			animation.skeletonData.getRootBone().setX(x);
		}
		
		if(offset > this.delay) {
			EntityAttribute attr = ResourceRegistry.attributeMapper.get(entity);
			if(attr!=null) {
				attr.add(PoolFactory.createAttribute(2f));
			}
			return true;
		}
		return false;
	}

	@Override
	public void finish(Engine engine, Entity entity, float dt) {
	}
}
