package com.c.a.a.battle2;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.AnimationComponent;
import com.game.defense.core.component.MoveComponent;

public class FadeSystem extends com.a.c.b_2 {
	
	public FadeSystem() {
		super(com.a.a_2.e(MoveComponent.class, AnimationComponent.class));
	}

	@Override
	protected void i(com.a.f e) {
		final MoveComponent moveComponent = ResourceRegistry.parkasGroup.a(e);
		final AnimationComponent animationComponent = ResourceRegistry.dropGroup.a(e);
		moveComponent.startX += a.a;
		float ratio = Math.min(moveComponent.startX / moveComponent.startY, 1.0f);
		final Interpolation easing = moveComponent.easing;
		// Only direction 4 acts here; other directions still advance startX but change nothing.
		switch (moveComponent.direction) {
			case 4: {
				if (ratio < 1) {
					float time = easing != null ? easing.apply(ratio) : ratio;
					// Scale dips to 1 - duration halfway through and returns to 1; duration 0.2
					// bottoms out at 0.8.
					animationComponent.skeletonData.e().b(1 - MathUtils.sin((float)time * MathUtils.PI) * moveComponent.duration);
				} else {
					animationComponent.skeletonData.e().b(1);
					e.b(moveComponent);
					e.d();
				}
			}
				break;
		}
	}

}
