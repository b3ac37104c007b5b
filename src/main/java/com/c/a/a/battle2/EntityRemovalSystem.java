package com.c.a.a.battle2;

import com.a.a_2;
import com.a.f;
import com.c.a.a.assets.AnimationCache;
import com.game.defense.core.component.EmptyComponent;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Position;
import com.privodex.game.system.SpriteRenderSystem;

public class EntityRemovalSystem extends SpriteRenderSystem {

	public EntityRemovalSystem() {
		super(a_2.e(ComponentSprite.class, Position.class, EmptyComponent.class));
	}

	@Override
	protected void onProcess(f entity) {
		// AnimationCache is looked up from the ServiceLocator once per entity, not cached in a
		// field.
		ServiceLocator.get().getInstance(AnimationCache.class).applySprite(a, entity);
	}

}
