/*
 * Each frame, points the entity's CloneAction at the nearest defender from TargetFinder when
 * defenderLayer holds exactly three entities, or else at GameState.fontE while it is active. Every
 * two seconds it also queues a DelayedCastAction carrying an item picked from the configured hero
 * skills, unless one is already attached. update returns TargetFinder.isEligible for the entity.
 */
package com.c.a.a.skill;

import com.framework.core.service.ServiceLocator;
import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.actions.CloneAction;
import com.c.a.a.actions.DelayedCastAction;
import com.c.a.a.actions.PoolFactory;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.c.a.a.effect.TargetFinder;
import com.privodex.game.motion.EntityAttribute;

/**
 * Implements Behavior directly with its own timer instead of extending AbstractBehavior.
 */
public class FollowBehavior implements Behavior {
	CloneAction tower;
	ActorComponent targetCache;
	Entity entity;
	float timer;
	float interval = 2.0F;
	
	public FollowBehavior() {
	}
	
	@Override
	public void reset2() {
	}
	
	@Override
	public void setEntity(Entity entity) {
		this.tower = (CloneAction) ResourceRegistry.attributes.get(entity).getAction(CloneAction.skillId);
		this.targetCache = ResourceRegistry.bulletGroup.get(entity);
		this.entity = entity;
		this.timer = 0.0F;
	}
	
	@Override
	public boolean update(Engine engine, float delta) {
		TargetFinder targetFinder = ServiceLocator.getInjector().getInstance(TargetFinder.class);
		if (ResourceRegistry.defenderLayer.size() == 3) {
			Entity defenderE = targetFinder.findNearest();
			if (defenderE != null) {
				this.tower.setTarget(defenderE);
			}
		} else if ((GameState.fontE != null) && (GameState.fontE.isActive())) {
			this.tower.setTarget(GameState.fontE);
		}
		this.timer += delta;
		if (this.timer > this.interval) {
			// Reset to 0 instead of subtracting interval, so any overshoot is dropped and the next
			// cast waits a full two seconds again.
			this.timer = 0.0F;
			if (this.tower.config.heroSkills.size() > 0) {
				EntityAttribute props = ResourceRegistry.attributes.get(this.entity);
				if (!props.hasAction(DelayedCastAction.skillId)) {
					props.add(PoolFactory.createDelay(2.0F, this.tower.config.heroSkills.pickItem()));
				}
			}
		}
		return targetFinder.isEligible(this.entity);
	}
}
