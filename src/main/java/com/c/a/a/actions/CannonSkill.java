/*
 * Runs a timed cannon barrage from an entity. begin plays the "cannon" animation, sets the dead
 * flag on the entity's bulletGroup component and arms a 0.5-second delay, which it also adds to
 * duration. After that delay, apply spawns a random bullet every spawnInterval seconds, placed
 * half the entity's AnimationComponent width to the left of its position with a random vertical
 * offset. Once totalTime passes duration, apply clears the dead flag and finishes.
 */
package com.c.a.a.actions;

import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.security.RandomUtil;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.effect.BattleHelper;

public class CannonSkill extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float spawnInterval;
	public float duration;
	public long effectId;

	private float spawnTimer;
	private float totalTime;
	private float delayRemaining;

	public CannonSkill() {
		this.type = typeId;
	}

	@Override
	public void apply(com.ecs.Engine engine, com.privodex.game.system.LayerSortSystem renderSystem, com.artemis.Entity entity, float delta) {
		this.totalTime += delta;

		if (this.delayRemaining > 0) {
			this.delayRemaining -= delta;
			return;
		}

		this.spawnTimer += delta;
		// Subtracting the interval instead of zeroing the timer keeps the leftover time, so
		// bullets stay on schedule. With an interval of 0.2 and a timer of 0.25, 0.05 carries over
		// to the next spawn.
		if (this.spawnTimer >= this.spawnInterval) {
			Position position = ResourceRegistry.positions.get(entity);
			com.game.defense.core.component.AnimationComponent skeletonComp = ResourceRegistry.dropGroup.get(entity);

			float x = position.x - skeletonComp.width * 0.5f;
			float y;
			if (ResourceRegistry.defenderLayer.size() == 0) {
				y = position.y + RandomUtil.randomIntInRange(-30, 30);
			} else {
				y = position.y + RandomUtil.randomIntInRange(-80, 130);
			}

			this.spawnTimer -= this.spawnInterval;
			EntityFactory.createRandomBullet(engine, x, y, this.effectId);
		}

		// totalTime also counts the opening delay, which is why begin adds that delay to duration.
		if (this.totalTime > this.duration) {
			ResourceRegistry.bulletGroup.get(entity).dead = false;
			this.finish(engine, renderSystem, entity, delta);
		}
	}

	@Override
	protected void begin(com.ecs.Engine engine, com.privodex.game.system.LayerSortSystem renderSystem, com.artemis.Entity entity, float delta) {
		this.totalTime = 0;
		this.spawnTimer = 0;

		// 都要有一个延迟
		this.delayRemaining = 0.5f;
		this.duration += this.delayRemaining;

		// 播放瞄准动画
		BattleHelper.playAnimationLooped(entity, "cannon", false, false, 1f);
		ResourceRegistry.bulletGroup.get(entity).dead = true;
	}
}
