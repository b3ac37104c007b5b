/*
 * Once per second, while BattleState has flag 4 and the entity is out of melee range, finds the
 * nearest lane entity and, if it sits in another nonzero lane, moves the entity toward it. The
 * move is a RushSkill, which also starts cooldown 2108 on the AttackController, or a JumpEffect;
 * each is added only when one of that kind is not already attached. onUpdate returns true whenever
 * a lane change was wanted, even if nothing was added.
 */
package com.c.a.a.skill;

import com.badlogic.gdx.math.MathUtils;
import com.framework.core.service.ServiceLocator;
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
import com.game.battle.BattleState;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.SkillEffects;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.Position;
import com.privodex.game.security.RandomUtil;

public class GoToLaneBehavior extends AbstractBehavior {
	ActorComponent targetCache;
	AnimationComponent stats;
	BattleState laneGuard;
	
	public GoToLaneBehavior() {
		super(1.0F);
	}
	
	/**
	 * Scores each entity in topLayer, middleLayer and bottomLayer as x distance plus 10 times y
	 * distance, dropping the y term for the layer that matches this entity's hitCount 1, 2 or 3.
	 * With hitCount 2, a middle entity at dx 50, dy 30 scores 50, while a top one at dx 20, dy 30
	 * scores 320. Only top entities are checked for active status.
	 */
	private Entity findNearestLane() {
		Entity nearestE = null;
		float minDst = 999999.0F;
		Position playerState = ResourceRegistry.positions.get(this.entity);
		ImmutableBag<Entity> tops = ResourceRegistry.topLayer;
		int i = 0;
		for (int n = tops.size(); i < n; i++) {
			Entity topE = tops.get(i);
			if (ResourceRegistry.statusMapper.get(topE).isActive()) {
				Position topP = ResourceRegistry.positions.get(topE);
				float dst = Math.abs(topP.x - playerState.x) + (this.targetCache.hitCount == 1 ? 0.0F : 10.0F) * Math.abs(topP.y - playerState.y);
				if (dst < minDst) {
					minDst = dst;
					nearestE = topE;
				}
			}
		}
		ImmutableBag<Entity> middles = ResourceRegistry.middleLayer;
		i = 0;
		for (int n = middles.size(); i < n; i++) {
			Entity midE = middles.get(i);
			Position midP = ResourceRegistry.positions.get(midE);
			float dst = Math.abs(midP.x - playerState.x) + (this.targetCache.hitCount == 2 ? 0.0F : 10.0F) * Math.abs(midP.y - playerState.y);
			if (dst < minDst) {
				minDst = dst;
				nearestE = midE;
			}
		}
		ImmutableBag<Entity> bottoms = ResourceRegistry.bottomLayer;
		i = 0;
		for (int n = bottoms.size(); i < n; i++) {
			Entity bottomE = bottoms.get(i);
			Position bottomP = ResourceRegistry.positions.get(bottomE);
			float dst = Math.abs(bottomP.x - playerState.x) + (this.targetCache.hitCount == 3 ? 0.0F : 10.0F) * Math.abs(bottomP.y - playerState.y);
			if (dst < minDst) {
				minDst = dst;
				nearestE = bottomE;
			}
		}
		return nearestE;
	}
	
	@Override
	public void reset2() {
		super.reset2();
		// Repeats the base class's clearing of entity; laneGuard is left set.
		this.entity = null;
		this.targetCache = null;
		this.stats = null;
	}
	
	@Override
	public void setEntity(Entity entity) {
		super.setEntity(entity);
		this.targetCache = ResourceRegistry.bulletGroup.get(entity);
		this.stats = ResourceRegistry.dropGroup.get(entity);
		this.laneGuard = ServiceLocator.getInjector().getInstance(BattleState.class);
	}
	
	@Override
	public boolean onUpdate(Engine engine, float delta) {
		boolean res = false;
		if (!this.laneGuard.hasFlag(4)) {
			return false;
		}
		if (SkillEffects.isInMeleeRange(this.entity)) {
			return false;
		}
		Entity targetE = findNearestLane();
		if ((targetE != null) && (targetE.isActive())) {
			ActorComponent targetC = ResourceRegistry.bulletGroup.get(targetE);
			if ((targetC.hitCount != 0) && (targetC.hitCount != this.targetCache.hitCount)) {
				EntityAttribute props = ResourceRegistry.attributes.get(this.entity);
				AttackController ctrlA = (AttackController) props.getAction(AttackController.typeId);
				// Rushes when flag 1 is set and either ctrlA.isOnCooldown(2108) is true or a coin
				// flip succeeds; with a rush already attached it falls back to a jump, and without
				// those conditions a jump is used.
				if ((this.laneGuard.hasFlag(1)) && ((ctrlA.isOnCooldown(2108)) || (RandomUtil.randomBoolean()))) {
					Position state = ResourceRegistry.positions.get(this.entity);
					Position bt = ResourceRegistry.positions.get(targetE);
					if (!props.hasAction(RushSkill.typeId)) {
						// Self at 900 and target at 800 with hitTotal 100 give 0.5 * 100 * 0.2 =
						// 10, so targetX is 810, then clamped to 300..1000.
						float targetX = MathUtils.clamp(bt.x + (state.x < bt.x ? -1.0F : 0.5F) * targetC.hitTotal * 0.2F, 300.0F, 1000.0F);
						long damage = (long) (this.targetCache.getFinalDamage() * 1.0F);
						float dst = BattleHelper.getDistanceByLine(targetC.hitCount) + this.stats.height / 2.0F;
						RushSkill skill = PoolFactory.createRush(targetX, dst, 0.2F, damage, targetC.hitCount, 3);
						props.add(skill);
						ctrlA.startCooldown(2108);
					} else if (!props.hasAction(JumpEffect.typeId)) {
						JumpEffect skill = PoolFactory.createAi(0.3F, targetC.hitCount);
						props.add(skill);
					}
				} else if (!props.hasAction(JumpEffect.typeId)) {
					JumpEffect skill = PoolFactory.createAi(0.3F, targetC.hitCount);
					props.add(skill);
				}
				res = true;
			}
		}
		return res;
	}
}
