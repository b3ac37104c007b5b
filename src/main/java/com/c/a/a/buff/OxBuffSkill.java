/*
 * While active, adds a damage bonus to the player every frame and steers a weak point that rides
 * on `GameState.target`. `update` attaches a buff sprite to the player's `SpriteGroup` when
 * `buffPower` is positive and zeroes the tick state. `test` adds the bonus, then runs the
 * half-second tick, and never returns true, so the effect runs until it is deactivated. Each tick
 * with `level` above 0 creates the weak target if it is missing, or otherwise has a 6% chance to
 * re-roll `focusLane` and the offset. The tick also sets `focusMultiplier` to `level`. `reset`
 * removes the sprite, releases the special target and restores the multiplier to 1.
 */
package com.c.a.a.buff;

import com.artemis.Entity;
import com.ecs.Engine;
import com.game.defense.core.component.ActorState;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.battle.BattleState;
import com.privodex.game.motion.Position;
import com.privodex.game.component.SpriteGroup;
import com.privodex.game.effect.Effect;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.security.RandomUtil;
import com.framework.core.service.ServiceLocator;

public class OxBuffSkill extends Effect {

	public static final int	TYPE_ID	= TypeIds.next();

	/** 攻击等级 */
	public int				level;
	/** 增强百分比 */
	public float			buffPower;
	/**
	 * Lives inside the player's `SpriteGroup`, so it must be removed from the group before it is
	 * deleted.
	 */
	private Entity	buffEffect;
	private float						tickTimer;
	/**
	 * Position of the weak point relative to the target, applied on every frame, not only on
	 * ticks.
	 */
	private float						offsetX;
	private float						offsetY;

	public OxBuffSkill() {
		this.type = TYPE_ID;
	}

	private void stopSounds() {
		BattleHelper.releaseSpecialTarget();
	}

	private void updateBuffTick(Engine world, Entity entity, float dt) {
		// With no live target, the special target is released and the tick timer does not advance.
		if (GameState.target == null || !GameState.target.isActive()) {
			stopSounds();
			return;
		}

		if (GameState.weakPoint != null && GameState.weakPoint.isActive()) {
			Position targetPos = ResourceRegistry.position.get(GameState.weakPoint);
			Position pos = ResourceRegistry.position.get(GameState.target);
			targetPos.x = pos.x + offsetX;
			targetPos.y = pos.y + offsetY;
		}

		tickTimer += dt;
		// The timer is zeroed rather than reduced, so any time past 0.5 is dropped; two frames of
		// 0.3 reach 0.6, then restart at 0.
		if (tickTimer > 0.5f) {
			tickTimer = 0f;

			if (level > 0) {
				if (GameState.target != null && GameState.target.isActive()) {
					BattleState bi = ServiceLocator.getInjector().getInstance(BattleState.class);
					if (GameState.weakPoint != null && GameState.weakPoint.isActive()) {
						float chance = 0.06f;
						if (RandomUtil.randomBooleanWithChance(chance)) {
							bi.focusLane = BattleHelper.rollSkillTier();
							// random offset
							AnimationComponent me = ResourceRegistry.draw.get(GameState.target);
							// The horizontal offset is picked within ±40% of the target's drawn
							// width; width 100 gives a value between -40 and 40.
							offsetX = RandomUtil.randomFloat(-me.width * 0.4f, me.width * 0.4f);

							// Lane 1 raises the point by a third of the height and lane 3 lowers
							// it by a third. Any other value leaves `offsetY` unchanged.
							switch (bi.focusLane) {
							case 1:
								offsetY = me.height / 3f;
								break;
							case 2:
								offsetY = 0f;
								break;
							case 3:
								offsetY = -me.height / 3f;
								break;
							default:
								break;
							}
						}
					} else {
						// 特殊目标
						BattleHelper.getOrCreateWeakTarget(world, -10000f, -10000f);
						// Lane 2 matches the zero vertical offset that a new weak target gets.
						bi.focusLane = 2;
					}
					bi.focusMultiplier = level;
				}
			} else {
				ServiceLocator.getInjector().getInstance(BattleState.class).focusMultiplier = 1;
			}
		}
	}

	@Override
	public void setup(Engine world, Entity entity, com.privodex.game.effect.Effect previous) {
	}

	public void disableBuff() {
		setActive(false);
	}
	
	@Override
	public void update(Engine world, Entity entity, float dt) {
		if (GameState.player != null && GameState.player.isActive()) {
			if (buffPower > 0f) {
				SpriteGroup group = ResourceRegistry.spriteGroup.get(GameState.player);
				if (buffEffect != null) {
					// Removes the previous sprite, so that repeated `update` calls keep only one
					// buff sprite in the group.
					group.remove(buffEffect);
					buffEffect.deleteFromWorld();
				}
				buffEffect = EntityFactory.createSizedSprite(world, -1000f, -1000f, "buff_ox", 32, 32, 34);
				group.add(buffEffect);
			}
		}

		offsetX = offsetY = tickTimer = 0f;
	}

	@Override
	public boolean test(Engine world, Entity entity, float dt) {
		if (GameState.player != null && GameState.player.isActive()) {
			if (buffPower > 0f) {
				ActorState combat = ResourceRegistry.pageGroup.get(GameState.player);
				// Each call adds the level's damage times `buffPower`; for example, damage 50 and
				// buffPower 0.2 add 10.
				combat.bonusDamage += combat.levelData.damage * buffPower;
			}
		}

		updateBuffTick(world, entity, dt);
		return false;
	}

	@Override
	public void finish(Engine world, Entity entity, float dt) {
		if (buffEffect != null) {
			SpriteGroup group = ResourceRegistry.spriteGroup.get(entity);
			group.remove(buffEffect);
			buffEffect.deleteFromWorld();
			buffEffect = null;
		}// end if
	}

	@Override
	public void reset() {
		// 清理特效
		if (buffEffect != null && GameState.player != null && GameState.player.isActive()) {
			SpriteGroup group = ResourceRegistry.spriteGroup.get(GameState.player);
			group.remove(buffEffect);
			buffEffect.deleteFromWorld();
			buffEffect = null;
		}

		stopSounds();
		
		// Restores the normal focus multiplier that the ticks may have set to `level`.
		ServiceLocator.getInjector().getInstance(BattleState.class).focusMultiplier = 1;
	}
}
