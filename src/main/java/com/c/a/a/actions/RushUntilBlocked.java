/*
 * Drives a charge that moves the entity toward decreasing x until it either overlaps a
 * defenderLayer entity whose hitCount matches its own or reaches groundY. begin caches the
 * entity's bulletGroup and dropGroup components, starts the looping "rush" animation, sets the
 * multiplier to 100 and plays a sound. On overlap, apply finishes, sets activeTarget and plays
 * "jack-up". On reaching groundY, it clamps x, sets the multiplier to 0 and finishes.
 */
package com.c.a.a.actions;

import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.security.UiUtils;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;

public class RushUntilBlocked extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float groundY;

	private com.game.defense.core.component.ActorComponent stats;

	private com.game.defense.core.component.AnimationComponent body;

	public RushUntilBlocked() {
		this.type = typeId;
	}

	@Override
	public void apply(com.ecs.Engine engine, com.privodex.game.system.LayerSortSystem renderSystem, com.artemis.Entity entity, float delta) {
		com.privodex.game.motion.Position position = com.c.a.a.assets.ResourceRegistry.positions.get(entity);
		com.game.defense.core.component.ActorComponent battleComp = com.c.a.a.assets.ResourceRegistry.bulletGroup.get(entity);

		// 此类技能无法停下，需要计算前进过程中是否碰撞到其他单位
		boolean noHit = true;
		boolean hit = false;

		com.artemis.utils.ImmutableBag<com.artemis.Entity> entities = com.c.a.a.assets.ResourceRegistry.defenderLayer;
		// 计算当前碰撞宽度
		float xS = position.x - this.body.width / 2f;
		float xE = xS + this.body.width;
		for (int i = 0, size = entities.size(); i < size; i++) {
			com.artemis.Entity entity2 = entities.get(i);
			com.game.defense.core.component.ActorComponent battleComp2 = com.c.a.a.assets.ResourceRegistry.bulletGroup.get(entity2);
			// 不是同一阵型
			if (battleComp2.hitCount != battleComp.hitCount) {
				continue;
			}
			
			com.privodex.game.motion.Position position2 = com.c.a.a.assets.ResourceRegistry.positions.get(entity2);

			com.game.defense.core.component.AnimationComponent skeletonComp2 = com.c.a.a.assets.ResourceRegistry.dropGroup.get(entity2);
			float xS2 = position2.x - skeletonComp2.width / 2f;
			// 计算碰撞
			if (UiUtils.overlaps(xS, xE, xS2, xS2 + skeletonComp2.width)) {
				noHit = false;
				hit = true;
				this.finish(engine, renderSystem, entity, delta);

				battleComp.activeTarget = 49;
				// 播放停留
				BattleHelper.playAnimationLooped(entity, "jack-up", false, true, 1f);
				break;
			}
		}

		// 更新位置
		if (noHit) {
			// Speed is hitTotal times 1.1 plus speedOffset, floored at zero so a large negative
			// offset halts the unit instead of reversing it. The step uses engine.delta rather
			// than the delta argument.
			float speed = Math.max(0f, battleComp.hitTotal * 1.1f + battleComp.speedOffset);
			// 角色的速度 * 系数
			position.x = Math.max(this.groundY, position.x - speed * engine.delta);
		}

		// 极限值为地面0点
		if (position.x <= this.groundY && !hit) {
			position.x = this.groundY;
			battleComp.setMultiplier(0f);

			this.finish(engine, renderSystem, entity, delta);
		}
	}

	@Override
	protected void begin(com.ecs.Engine engine, com.privodex.game.system.LayerSortSystem renderSystem, com.artemis.Entity entity, float delta) {
		this.stats = com.c.a.a.assets.ResourceRegistry.bulletGroup.get(entity);
		this.body = com.c.a.a.assets.ResourceRegistry.dropGroup.get(entity);
		this.body.setAnimation(0, "rush", true);

		this.stats.setMultiplier(100f);

		com.framework.core.service.ServiceLocator.injector().getInstance(MusicManager.class).playSound("sfx_rage_xo1.mp3");
	}
}
