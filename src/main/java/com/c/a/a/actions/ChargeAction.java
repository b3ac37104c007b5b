/*
 * Moves a hero to a target point along a hopping arc, wobbles it, then swaps it for a charging
 * projectile that sweeps rightward across the targets. begin records the start position and
 * deletes any old projectile. apply steps through state 1, a one-second eased run with a 200-unit
 * sine hop, then state 2, a one-second rotation wobble that ends by spawning the projectile from
 * the hero's level config and hiding the hero, then state 3, which moves the projectile and hits
 * each target once. The hero entity is deleted once the projectile is more than 100 units past the
 * right edge of the screen.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.assets.SpineCache;
import com.game.defense.core.component.AnimationComponent;
import com.game.defense.core.component.RenderLayer;
import com.game.data.HeroConfig;
import com.game.data.HeroLevel;
import com.game.data.ResInfo;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.core.GameConfig;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

/** 冲锋.
 * 花费1秒到达目标点.停留1秒后放出子弹冲出去.
 * */
public class ChargeAction extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float endX, endY;
	public long duration;
	public ImmutableBag<Entity> targets;
	public int stageIndex;
	/**
	 * state is 1 while running to the target, 2 while wobbling and 3 while charging; timer counts
	 * seconds and is zeroed on entering state 2.
	 */
	int state;
	float startX;
	float moveSpeed;
	float startY;
	float timer;
	Entity bullet;
	/**
	 * Targets already struck by the current projectile, compared by identity so that each is hit
	 * at most once per charge.
	 */
	Array<Entity> hitTargets = new Array<>();

	public ChargeAction() {
		type = typeId;
	}

	private void releaseBullet() {
		if (this.bullet != null) {
			bullet.deleteFromWorld();
			bullet = null;
		}
		hitTargets.clear();
	}

	@Override
	public void apply(Engine engine, LayerSortSystem renderSystem, Entity heroActor, float deltaTime) {
		timer += deltaTime;
		Position p = ResourceRegistry.positions.get(heroActor);

		switch (state) {
		case 1:// 跑过去
			float percent = timer / 1f;
			if (percent < 1) {
				float pp = Interpolation.pow2Out.apply(percent);
				p.x = startX + (endX - startX) * pp;
				// At pp 0.5 the hop adds sin(pi/2)*200 = 200 units above the straight line, and it
				// is zero at both ends of the run.
				p.y = startY + (endY - startY) * pp + MathUtils.sin(pp * MathUtils.PI) * 200;
			} else {
				p.x = endX;
				p.y = endY;
				state = 2;
				timer = 0;
			}
			break;
		case 2:// 低头
			percent = timer / 1f;
			ComponentSprite info = ResourceRegistry.sprites.get(heroActor);
			if (percent < 1) {
				// Eased progress times 4*pi gives two sine cycles, swinging rotation between -30
				// and 30 degrees before it resets to 0.
				info.rotation = MathUtils.sin(Interpolation.pow2In.apply(percent) * MathUtils.PI2 * 2) * 30;
			} else {
				info.rotation = 0;

				// 创建一个子弹
				releaseBullet();
				GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
				HeroConfig hConfig = profile.pets.get(stageIndex);
				HeroLevel level = hConfig.getCurrentLevel();
				if (level == null) {
					// 取不到当前等级时用第一级
					level = hConfig.levels.get(0);
				}
				ResInfo res = profile.resConfig.get(level.rangeDamage);

				bullet = EntityFactory.createDecoratorAnimation(engine, endX, endY, res.skeleton, "move", res.width,
						res.height);
				ServiceLocator.getInjector().getInstance(SpineCache.class).updateSkeleton(engine, bullet);

				AnimationComponent aniComp = ResourceRegistry.dropGroup.get(bullet);
				aniComp.skeletonData.getRootBone().setScale(0.5f);
				aniComp.skeleton.setTimeScale(3);
				aniComp.layer = RenderLayer.BACKGROUND;
				state = 3;
				// Projectile speed is twice the level's speed, and duration is multiplied by the
				// star level; duration is then sent as the value of each hit message and of the
				// experience gain.
				moveSpeed = level.speed * 2;
				duration *= (long) hConfig.starLevel;

				// 隐藏自己
				info.alpha = 0;
			}
			break;
		case 3:// 冲过去
			Position p2 = ResourceRegistry.positions.get(bullet);
			p2.x += moveSpeed * deltaTime;

			// 检测有没有目标被打击了.
			EventDispatchSystem es = engine.getSystem(EventDispatchSystem.class);
			for (int i = 0, len = targets.size(); i < len; i++) {
				Entity enemy = targets.get(i);
				if (hitTargets.contains(enemy, true)) {
					continue;
				}
				p = ResourceRegistry.positions.get(enemy);
				// A target counts as hit once its left edge, its center x minus half its width, is
				// behind the projectile's x.
				if (p.x - ResourceRegistry.dropGroup.get(enemy).width / 2 < p2.x) {
					EntityFactory.createEffectByName(engine, p.x, p.y, "barlong_explode");
					hitTargets.add(enemy);
					MessageEvent me = MessageEvent.of(4);
					me.set(heroActor, enemy, duration, 2);
					es.enqueue(me);
					
					BattleHelper.addExperience(duration);
				}
			}

			// 子弹飞出屏幕后移除角色
			if (p2.x > GameConfig.screenWidth + 100) {
				heroActor.deleteFromWorld();
			}
		}
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem renderSystem, Entity actor, float deltaTime) {
		state = 1;
		Position p = ResourceRegistry.positions.get(actor);
		this.startX = p.x;
		this.startY = p.y;
		ResourceRegistry.sprites.get(actor).x = 0;

		releaseBullet();
		timer = 0;
	}

	@Override
	public void reset() {
		super.reset();
		releaseBullet();
	}
}
