/*
 * Matches sprite-and-position entities that lack EmptyComponent and has AnimationCache apply each
 * one's sprite when it is added, so with EntityRemovalSystem every sprite-and-position entity gets
 * the same setup, marked or not.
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

public class EntityUpdateSystem extends SpriteRenderSystem {

	public EntityUpdateSystem() {
		super(Aspect.getAspectForAll(ComponentSprite.class, Position.class).exclude(EmptyComponent.class));
	}

	@Override
	protected void onEntityAdded(Entity entity) {
		ServiceLocator.get().getInstance(AnimationCache.class).applySprite((com.ecs.Engine) world, entity);
	}



}
