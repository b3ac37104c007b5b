/*
 * Points each sprite along its Offset vector: atan2(offsetY, offsetX) is turned into degrees by
 * 57.295776 and the SpeedComponent's angleOffset is added. For example, offset (0, 1) with
 * angleOffset 0 gives a rotation of 90.
 */
package com.c.a.a.battle2;

import com.badlogic.gdx.math.MathUtils;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.SpeedComponent;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Offset;

public class RotationSystem extends com.artemis.systems.EntityProcessingSystem {

	public RotationSystem() {
		super(com.artemis.Aspect.getAspectFor(SpeedComponent.class, Offset.class));
	}

	@Override
	protected void process(com.artemis.Entity e) {
		Offset offset = ResourceRegistry.offsets.get(e);
		ComponentSprite sprite = ResourceRegistry.sprites.get(e);
		SpeedComponent speed = ResourceRegistry.missileGroup.get(e);
		sprite.rotation = speed.angleOffset + MathUtils.atan2(offset.offsetY, offset.offsetX) * 57.295776f;
	}

}
