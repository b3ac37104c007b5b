/*
 * Moves the entity from start to end over duration along an accelerating pow2In curve, then
 * resolves the landing and deletes the entity. On landing it spawns spawnEffect unless effects are
 * disabled, and plays soundName if set. It then branches on effectType: 3 spawns a spell bullet
 * spanning 140 on either side of endX, 2 applies a 1.5-second status action to targets within
 * radius, and 1 damages nearby targets through BattleHelper. Any other effectType only plays the
 * effect and sound before deletion.
 */
package com.c.a.a.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.security.UiUtils;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.buff.ActionFactory;
import com.c.a.a.effect.BattleHelper;

/**
 * 子弹攻击
 */
public class ProjectileSkill extends SceneAction {
	public static final int typeId = TypeIds.next();

	public long sourceId;
	public float startX;
	public float startY;
	public float endX;
	public float endY;
	public float radius;
	public float duration;
	public ImmutableBag<Entity> targets;
	// 动画名 非必有
	public String spawnEffect;
	public String soundName;
	public int effectType;

	private float elapsed;

	public ProjectileSkill() {
		this.type = typeId;
	}

	@Override
	public void apply(com.ecs.Engine engine, com.privodex.game.system.LayerSortSystem renderSystem, com.artemis.Entity entity, float delta) {
		this.elapsed += delta;

		// With a duration of 0 the division yields infinity or NaN. Neither is below 1, so the
		// projectile lands on its first frame.
		float progress = this.elapsed / this.duration;

		Position position2 = ResourceRegistry.positions.get(entity);
		if (progress < 1.0f) {
			// The same eased fraction drives both axes, so the path is a straight line that starts
			// slowly. At progress 0.5 the entity is a quarter of the way along.
			float xProgress = Interpolation.pow2In.apply(progress);
			position2.x = this.startX + (this.endX - this.startX) * xProgress;
			position2.y = this.startY + (this.endY - this.startY) * xProgress;
			return;
		}

		if (this.spawnEffect != null && !GameState.effectsDisabled) {
			EntityFactory.createEffectByName(engine, this.endX, this.endY, this.spawnEffect);
		}
		if (this.soundName != null) {
			com.framework.core.service.ServiceLocator.injector().getInstance(MusicManager.class).playSound(this.soundName);
		}
		switch (this.effectType) {
		case 3: {
			// Type 3 is centred on the landing point endX.
			// The spread runs 140 either side of it: x=600 gives 460..740.
			float left = this.endX - 140;
			float right = this.endX + 140;
			Entity npcDetail = UiUtils.prepare(engine, PoolFactory.createSpellBullet(left, right, 4, this.sourceId, this.targets, true));
			ResourceRegistry.groupManager.add(npcDetail, "gp_spell");
			break;
		}
		case 2: {
			// 影响范围
			float radiusSq = this.radius * this.radius;
			for (int i = 0, size = this.targets.size(); i < size; i++) {
				Entity entity2 = this.targets.get(i);
				com.privodex.game.motion.Position position3 = ResourceRegistry.positions.get(entity2);
				// A target at or beyond radius squared counts as outside, so one exactly on the
				// edge is skipped.
				if (Vector2.dst2(this.endX, this.endY, position3.x, position3.y) >= radiusSq) {
					continue;
				}
				BattleHelper.applyStatusEffect(engine, entity2, ActionFactory.create(1.5f, this.sourceId));
			}
			break;
		}
		case 1:
			BattleHelper.damageNearbyTargets(engine, this.endX, this.endY, this.radius, this.sourceId, this.targets, 1);
			break;
		}
		entity.deleteFromWorld();
	}

	@Override
	protected void begin(com.ecs.Engine engine, com.privodex.game.system.LayerSortSystem renderSystem, com.artemis.Entity entity, float delta) {
		// 初始获取位置
		Position position = ResourceRegistry.positions.get(entity);
		position.x = this.startX;
		position.y = this.startY;

		this.elapsed = 0;
	}
}
