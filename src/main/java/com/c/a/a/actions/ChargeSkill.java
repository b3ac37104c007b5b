/*
 * Resolves a delayed area hit at a fixed point. begin places a "charge102" sprite at
 * targetX/targetY. Once elapsed exceeds delay, apply hits every entity in targets whose position
 * lies strictly within radius of that point, then deletes the acting entity. Each hit applies a
 * shake motion with knockback and stunTime, calls addExperience with hitEffectId and enqueues a
 * type-4 MessageEvent on the EventDispatchSystem. The sprite belongs to this action and is deleted
 * on reset or on the next begin.
 */
package com.c.a.a.actions;

import com.badlogic.gdx.math.Vector2;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.effect.BattleHelper;

public class ChargeSkill extends SceneAction {
	public static final int typeId = TypeIds.next();

	public long hitEffectId;
	public float targetX;
	public float targetY;
	public float radius;
	public float knockback;
	public float stunTime;
	public float delay;
	// 命中目标列
	public ImmutableBag<Entity> targets;

	private float elapsed;

	private Entity effect;

	public ChargeSkill() {
		this.type = typeId;
	}

	@Override
	public void reset() {
		super.reset();
		releaseEffect();
	}

	private void releaseEffect() {
		if (this.effect != null) {
			this.effect.deleteFromWorld();
			this.effect = null;
		}
	}

	@Override
	public void apply(com.ecs.Engine engine, com.privodex.game.system.LayerSortSystem renderSystem, com.artemis.Entity entity, float delta) {
		this.elapsed += delta;

		if (this.elapsed > this.delay) {
			// Comparing squared distances avoids a square root. A radius of 50 gives 2500, so a
			// target 40 away (1600) is hit and one exactly 50 away is not.
			float radiusSq = this.radius * this.radius;
			// 影响范围
			com.privodex.game.system.EventDispatchSystem decisionSystem = engine
					.getSystem(com.privodex.game.system.EventDispatchSystem.class);

			for (int i = 0, size = this.targets.size(); i < size; i++) {
				Entity entity2 = this.targets.get(i);
				com.privodex.game.motion.Position position2 = com.c.a.a.assets.ResourceRegistry.positions.get(entity2);
			
				if (Vector2.dst2(position2.x, position2.y, this.targetX, this.targetY) >= radiusSq) {
					continue;
				}

				// 添加冲击效果
				BattleHelper.applyShakeMotion(engine, entity2, this.knockback, this.stunTime);
				BattleHelper.addExperience(this.hitEffectId);
				// 添加攻击事件
				MessageEvent decision = MessageEvent.of(4);
				decision.set(entity, entity2, this.hitEffectId, 2);
				decisionSystem.enqueue(decision);
			}

			entity.deleteFromWorld();
		}
	}

	@Override
	protected void begin(com.ecs.Engine engine, com.privodex.game.system.LayerSortSystem renderSystem, com.artemis.Entity entity, float delta) {
		this.releaseEffect();

		this.elapsed = 0;
		this.effect = EntityFactory.createSizedSprite(engine, this.targetX, this.targetY, "charge102", 233, 221, 34);
	}
}
