/*
 * Every interval, looks for a target in defenderLayer, makes the entity's CloneAction follow it
 * and returns true; with no target it returns false. When the target is in another lane, a
 * DelayedCastAction built from the target's hitCount with a 0.3 delay is first added to the
 * CloneAction.
 */
package com.c.a.a.skill;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.actions.CloneAction;
import com.c.a.a.actions.DelayedCastAction;
import com.c.a.a.actions.PoolFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.c.a.a.effect.BattleHelper;

public class MoveToTargetBehavior extends AbstractBehavior {
	CloneAction tower;
	ActorComponent targetCache;
	
	public MoveToTargetBehavior(float interval) {
		super(interval);
	}
	
	/**
	 * Left empty, so the entity and cached fields stay bound after reset.
	 */
	@Override
	public void reset2() {
	}
	
	@Override
	public void setEntity(Entity entity) {
		super.setEntity(entity);
		this.tower = (CloneAction) ResourceRegistry.attributes.get(entity).getAction(CloneAction.skillId);
		this.targetCache = ResourceRegistry.bulletGroup.get(entity);
	}
	
	@Override
	public boolean onUpdate(Engine engine, float delta) {
		Entity bulletE = BattleHelper.findTargetIn(ResourceRegistry.defenderLayer);
		boolean res;
		if (bulletE != null) {
			ActorComponent bulletC = ResourceRegistry.bulletGroup.get(bulletE);
			if (bulletC.hitCount != this.targetCache.hitCount) {
				DelayedCastAction action = PoolFactory.createDelay(0.3F, bulletC.hitCount);
				this.tower.addBehavior(action);
			}
			this.tower.setTarget(bulletE);
			res = true;
		} else {
			res = false;
		}
		return res;
	}
}
