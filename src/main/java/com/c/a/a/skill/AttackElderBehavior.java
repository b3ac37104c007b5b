/*
 * Every half second, picks the nearest entity with flag 64 by horizontal distance. It looks first
 * among the targets BattleHelper returns for this entity's hitCount and, only if none qualifies
 * there, among alienLayer. When that target's hitCount differs from this entity's, it queues a
 * RushSkill or a JumpEffect on the entity's EntityAttribute and returns true; otherwise onUpdate
 * returns false.
 */
package com.c.a.a.skill;

import com.badlogic.gdx.math.MathUtils;
import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.c.a.a.actions.AttackController;
import com.c.a.a.actions.JumpEffect;
import com.c.a.a.actions.PoolFactory;
import com.c.a.a.actions.RushSkill;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.Position;

public class AttackElderBehavior extends AbstractBehavior {
	ActorComponent targetCache;
	AnimationComponent stats;
	Position position;
	
	public AttackElderBehavior() {
		super(0.5F);
	}
	
	/**
	 * Left empty, so unlike the base class the entity and cached components are kept until
	 * setEntity replaces them.
	 */
	@Override
	public void reset2() {
	}
	
	/**
	 * Caches this entity's ActorComponent, Position and AnimationComponent so onUpdate need not
	 * look them up each tick.
	 */
	@Override
	public void setEntity(Entity entity) {
		super.setEntity(entity);
		this.targetCache = ResourceRegistry.bulletGroup.get(entity);
		this.position = ResourceRegistry.positions.get(entity);
		this.stats = ResourceRegistry.dropGroup.get(entity);
	}
	
	@Override
	public boolean onUpdate(Engine engine, float delta) {
		Entity targetE = null;
		ImmutableBag<Entity> elders = BattleHelper.getLineTargets(this.targetCache.hitCount);
		// Still at this value when the second loop runs, since that loop only runs when the first
		// found nothing.
		float limitDst = 1000000.0F;
		if (elders != null) {
			int i = 0;
			for (int n = elders.size(); i < n; i++) {
				Entity entity = elders.get(i);
				if (ResourceRegistry.bulletGroup.get(entity).hasFlag(64)) {
					Position position = ResourceRegistry.positions.get(entity);
					float dst = Math.abs(position.x - this.position.x);
					if (dst < limitDst) {
						limitDst = dst;
						targetE = entity;
					}
				}
			}
		}
		if (targetE == null) {
			ImmutableBag<Entity> alienE = ResourceRegistry.alienLayer;
			int i = 0;
			for (int n = alienE.size(); i < n; i++) {
				Entity alienTarget = alienE.get(i);
				if (ResourceRegistry.bulletGroup.get(alienTarget).hasFlag(64)) {
					Position alienP = ResourceRegistry.positions.get(alienTarget);
					float dst = Math.abs(alienP.x - this.position.x);
					if (dst < limitDst) {
						limitDst = dst;
						System.out.println("fightElder dst=" + dst);
						targetE = alienTarget;
					}
				}
			}
		}
		if (targetE != null) {
			ActorComponent behaviorC = ResourceRegistry.bulletGroup.get(targetE);
			if (behaviorC.hitCount != this.targetCache.hitCount) {
				EntityAttribute props = ResourceRegistry.attributes.get(this.entity);
				Position targetPosition = ResourceRegistry.positions.get(targetE);
				AttackController ctrlA = (AttackController) props.getAction(AttackController.typeId);
				// Rushes only when the target is over 300 units away on x,
				// ctrlA.isOnCooldown(2108) is true and no RushSkill is already attached; otherwise
				// a JumpEffect is added if none is present.
				if ((Math.abs(targetPosition.x - this.position.x) > 300.0F) && (ctrlA.isOnCooldown(2108)) && (!props.hasAction(RushSkill.typeId))) {
					long damage = (long) (this.targetCache.getFinalDamage() * 1.0F);
					// Stops short on the near side: self at x 100 and target at 500 with hitTotal
					// 200 give -1 * 200 * 0.3 = -60, so targetX is 440 after clamping to
					// 300..1000.
					float offsetX = ((this.position.x < targetPosition.x ? -1.0F : 0.5F) * behaviorC.hitTotal * 0.3F);
					float targetX = MathUtils.clamp(targetPosition.x + offsetX, 300.0F, 1000.0F);
					RushSkill skill = PoolFactory.createRush(targetX, BattleHelper.getDistanceByLine(behaviorC.hitCount) + this.stats.height / 2.0F, 0.2F, damage, behaviorC.hitCount, 3);
					props.add(skill);
				} else if (!props.hasAction(JumpEffect.typeId)) {
					JumpEffect skill = PoolFactory.createAi(0.3F, behaviorC.hitCount);
					props.add(skill);
				}
				return true;
			}
		}
		return false;
	}
}
