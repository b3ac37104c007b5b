package com.c.a.a.battle2;

import com.badlogic.gdx.math.MathUtils;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.SpeedComponent;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Offset;

public class RotationSystem extends com.a.c.b_2 {

	public RotationSystem() {
		super(com.a.a_2.d(SpeedComponent.class, Offset.class));
	}

	@Override
	protected void i(com.a.f e) {
		Offset offset = ResourceRegistry.offsets.a(e);
		ComponentSprite sprite = ResourceRegistry.sprites.a(e);
		SpeedComponent speed = ResourceRegistry.missileGroup.a(e);
		// 57.295776 is 180/π, converting atan2's radians to degrees; angleOffset is added in
		// degrees.
		sprite.rotation = speed.angleOffset + MathUtils.atan2(offset.y, offset.x) * 57.295776f;
	}

}
