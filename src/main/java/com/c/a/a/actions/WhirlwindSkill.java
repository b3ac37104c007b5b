/*
 * Spins the hero for duration seconds. Each frame it walks toward hero.owner, flips facing every
 * 0.1 s, and every cooldown seconds damages each targetGroup entity within range along x. Every
 * spawnInterval it also launches a blue half-circle sprite with an arc effect toward a random
 * side. A whirl sound repeats every 0.5 s until the last half second. begin sets a multiplier of
 * 20, which reset restores to 0, and onFinish deactivates any BladeStormSkill effect on the hero.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.buff.ActionFactory;
import com.c.a.a.buff.BladeStormSkill;
import com.game.defense.core.component.ActorComponent;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.EntityAttribute;
import com.privodex.game.motion.Position;
import com.privodex.game.security.RandomUtil;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

public class WhirlwindSkill extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float range;
	public long damage;
	public float duration;
	public float cooldown;
	public ImmutableBag<Entity> targetGroup;
	public int level;
	public float spawnInterval = 0.2f;
	
	private float elapsed;
	private float attackTimer;
	private float flipTimer;
	private float soundTimer;
	private float spawnTimer;
	private AnimationComponent animator;
	private ActorComponent hero;
	private Position position;
	
	public WhirlwindSkill() {
		type = typeId;
	}
	
	/**
	 * Speed is max(0, hitTotal + speedOffset) * timeScale, with no battle-wide hitLimit term, and
	 * x is capped at 1020. Facing is not touched here, because apply flips it for the spin.
	 */
	private void moveHero(Engine engine, Entity entity) {
		boolean flipX;
		Entity target = hero.owner;
		Position tp;
		AnimationComponent ta;
		float dist;
		if (target != null && target.isActive()) {
			tp = ResourceRegistry.positions.get(target);
			ta = ResourceRegistry.dropGroup.get(target);
			flipX = tp.x < position.x;
			dist = Math.abs(position.x - tp.x);
			if (flipX) {
				if (dist >= ta.width / 2 + animator.width / 2) {
					position.x = Math.min(1020, position.x - Math.max(0, hero.hitTotal + hero.speedOffset) * engine.timeScale);
				}
			} else {
				if (dist >= ta.width / 2 + animator.width / 2) {
					position.x = Math.min(1020, position.x + Math.max(0, hero.hitTotal + hero.speedOffset) * engine.timeScale);
				}
			}
		} else {
			position.x = Math.min(1020, position.x + Math.max(0, hero.hitTotal + hero.speedOffset) * engine.timeScale);
		}
	}
	
	@Override
	public void apply(Engine engine, LayerSortSystem sortSystem, Entity entity,
			float delta) {
		elapsed += delta;
		attackTimer += delta;
		flipTimer += delta;
		soundTimer += delta;
		spawnTimer += delta;
		moveHero(engine, entity);
		// soundTimer starts at 0.5 in begin, so the first sound plays on the first frame.
		if (soundTimer >= 0.5f && duration - elapsed > 0.5f) {
			soundTimer -= 0.5f;
			ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_sword_whirl_wind.mp3");
		}
		if (spawnTimer > spawnInterval) {
			spawnTimer -= spawnInterval;
			Position p = ResourceRegistry.positions.get(entity);
			float sx = p.x;
			float sy = p.y;
			float ey = p.y;
			// The arc ends 1200 units to the left or right, at the same height.
			float ex = sx + (RandomUtil.randomBoolean() ? -1200 : 1200);
			Entity sprite = EntityFactory.createSizedSprite(engine, sx, sy, "half_circle_blue", -1, -1, 34);
			EntityAttribute a = engine.createComponent(EntityAttribute.class);
			a.add(PoolFactory.createArcEffect(sx, sy, ex, ey, 1.5f, 100, 360 * 4, 2, damage / 3, Interpolation.pow2Out));
			sprite.addComponent(a);
		}
		if (elapsed < duration) {
			// spin by flipping the facing every 0.1s
			if (flipTimer > 0.1f) {
				flipTimer -= 0.1f;
				animator.flipX = !animator.flipX;
			}
			if (attackTimer >= cooldown) {
				// Subtracting keeps the damage ticks evenly spaced even when frames overshoot the
				// cooldown.
				attackTimer -= cooldown;
				ImmutableBag<Entity> result = targetGroup;
				// With no target group, the frame ends before dealing damage, and the cooldown
				// tick is still used up.
				if (result == null) {
					return;
				}
				Position pp = ResourceRegistry.positions.get(entity);
				Entity e;
				Position ep;
				int n = result.size();
				EventDispatchSystem eventSystem = engine.getSystem(EventDispatchSystem.class);
				for (int i = 0; i < n; i++) {
					e = result.get(i);
					ep = ResourceRegistry.positions.get(e);
					// Only horizontal distance counts, and an enemy exactly at range is missed.
					if (Math.abs(ep.x - pp.x) < range) {
						MessageEvent event = MessageEvent.of(4);
						event.set(entity, e, damage, 2);
						eventSystem.enqueue(event);
					}
				}
			}
		} else {
			finish(engine, sortSystem, entity, delta);
		}
	}
	
	@Override
	protected void begin(Engine engine, LayerSortSystem sortSystem,
			Entity entity, float delta) {
		elapsed = 0;
		attackTimer = 0;
		flipTimer = 0;
		spawnTimer = 0;
		soundTimer = 0.5f;
		animator = ResourceRegistry.dropGroup.get(entity);
		position = ResourceRegistry.positions.get(entity);
		BattleHelper.playAnimationLooped(entity, "attack_wind", true, false, 1);
		// The whirl animation track ends just after the spin duration.
		animator.getTrack(1).setTrackEnd(duration + 0.1f);
		hero = ResourceRegistry.bulletGroup.get(entity);
		hero.setMultiplier(20f);
		BattleHelper.playSkillEffect(engine, entity, ActionFactory.create(330, 158, Color.WHITE));
	}
	
	@Override
	public void onFinish(Engine engine, LayerSortSystem sortSystem,
			Entity entity, float delta) {
		super.onFinish(engine, sortSystem, entity, delta);
		BladeStormSkill skill = (BladeStormSkill) BattleHelper.getStatusEffect(entity, BladeStormSkill.typeId);
		if (skill != null) {
			skill.setActive(false);
		}
	}
	
	@Override
	public void reset() {
		super.reset();
		if (hero != null) {
			hero.setMultiplier(0);
		}
	}
}
