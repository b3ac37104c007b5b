/*
 * Matches entities that have a sprite, a position and the EmptyComponent marker, and asks the
 * shared AnimationCache to apply each one's sprite when it arrives; EntityUpdateSystem covers the
 * same entities without the marker.
 */
package com.c.a.a.battle2;

import com.artemis.Aspect;
import com.artemis.Entity;
import com.c.a.a.assets.AnimationCache;
import com.game.defense.core.component.EmptyComponent;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Position;
import com.privodex.game.system.SpriteRenderSystem;

public class EntityRemovalSystem extends SpriteRenderSystem {

	public EntityRemovalSystem() {
		super(Aspect.getAspectForAll(ComponentSprite.class, Position.class, EmptyComponent.class));
	}

	@Override
	protected void onEntityAdded(Entity entity) {
		ServiceLocator.get().getInstance(AnimationCache.class).applySprite((com.ecs.Engine) world, entity);
	}

}
