/*
 * Turns the acting entity into a summoned unit behind a smoke puff. begin places an "fx_smoke1"
 * sprite on the entity, and apply keeps that sprite on the entity's position each frame while it
 * is active. After 0.4 seconds, apply swaps in the skeleton named by the resConfig entry for
 * spawnDef and sets the entity's measure to spawnPos. It then rewrites the combat stats from
 * animTime, spawnDef and the pet config, refreshes the skeleton through SpineCache, applies the
 * talent upgrade and finishes.
 */
package com.c.a.a.actions;

import com.c.a.a.assets.AnimationStateHolder;
import com.artemis.Entity;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Measure;
import com.privodex.game.motion.Position;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.assets.SpineCache;
import com.game.data.HeroConfig;
import com.game.data.HeroLevel;
import com.game.data.ResInfo;
import com.c.a.a.effect.BattleHelper;

public class SmokeSummonSkill extends SceneAction {
	public static final int typeId = TypeIds.next();

	public long animTime;
	public long spawnPos;
	public HeroLevel spawnDef;

	private float elapsed;
	private Entity effect;

	public SmokeSummonSkill() {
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

		// 同步烟雾位置
		if (this.effect != null && this.effect.isActive()) {
			Position position = ResourceRegistry.positions.get(entity);

			Position position2 = ResourceRegistry.positions.get(this.effect);
			position2.x = position.x;
			position2.y = position.y;
		}

		if (this.elapsed >= 0.4f) {
			GameProfile profileManage = com.framework.core.service.ServiceLocator.injector().getInstance(GameProfile.class);

			// 动画
			ResInfo levelData2 = profileManage.resConfig.get(this.spawnDef.rangeDamage);

			com.game.defense.core.component.ActorComponent battleComp = com.c.a.a.assets.ResourceRegistry.bulletGroup.get(entity);

			HeroConfig insfo2 = profileManage.pets.get(this.spawnDef.primaryDamage);

			com.game.defense.core.component.AnimationComponent body = com.c.a.a.assets.ResourceRegistry.dropGroup.get(entity);
			// Nulling skeletonData, clearing the cache and setting a new AnimationStateHolder
			// means no state from the old skeleton remains when updateSkeleton runs below.
			body.skeletonData = null;
			body.skeletonName = levelData2.skeleton;
			body.clearCache();
			body.skeleton = new AnimationStateHolder();

			Measure size = com.c.a.a.assets.ResourceRegistry.measures.get(entity);
			size.width = this.spawnPos;
			size.height = this.spawnPos;

			// The summoned unit takes animTime as its base damage.
			battleComp.randomSource.setValue(this.animTime);
			battleComp.hitDelay = this.spawnDef.cooldown;
			battleComp.hitTotal = this.spawnDef.speed;
			battleComp.height = 0;
			battleComp.width = 0;
			battleComp.dodgeChance = 0;
			battleComp.setMultiplier(0f);
			// attackNames and critRoll are emptied first so the summoned unit keeps none of the
			// previous unit's entries. critRoll is refilled below according to monsterId.
			battleComp.attackNames.clear();
			battleComp.attackNames.addAll(insfo2.attacks);
			battleComp.critRoll.clear();

			SpineCache skeletonCache = com.framework.core.service.ServiceLocator.injector().getInstance(SpineCache.class);
			skeletonCache.updateSkeleton(engine, entity);

			BattleHelper.applyTalentUpgrade(entity);

			// The StopAtBlocker status is looked up before the branch but used only when monsterId
			// is not 5. In that case limit is set to 180 and animationId to 2.
			StopAtBlocker statusEffect = (StopAtBlocker) BattleHelper.getStatusByType(entity, StopAtBlocker.TYPE_ID);
			if (insfo2.monsterId == 5) {
				battleComp.critRoll.addItem(25, 1);
			} else {
				battleComp.critRoll.addItem(1, 1);
				battleComp.animationId = 2;
				statusEffect.limit = 180;
			}

			this.finish(engine, renderSystem, entity, delta);
		}
	}

	@Override
	protected void begin(com.ecs.Engine engine, com.privodex.game.system.LayerSortSystem renderSystem, com.artemis.Entity entity, float delta) {
		Position position = ResourceRegistry.positions.get(entity);

		this.elapsed = 0f;

		releaseEffect();
		this.effect = EntityFactory.createSizedSprite(engine, position.x, position.y, "fx_smoke1", 180, 255, 34);
	}
}
