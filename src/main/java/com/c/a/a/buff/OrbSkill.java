/*
 * Drains a share of the entity's current health every second while a pulsing orb sprite follows
 * it. `update` replaces any previous orb and zeroes both clocks. `test` moves the orb onto the
 * entity, pulses its alpha and applies damage followed by `BattleHelper.applyTalentUpgrade`. It
 * ends when the entity is dead or `offset` reaches `delay`. `finish` and `reset` delete the orb.
 */
package com.c.a.a.buff;

import com.artemis.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.MathUtils;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.assets.EntityFactory;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.component.Health;
import com.privodex.game.motion.Position;
import com.privodex.game.effect.TypeIds;

public class OrbSkill extends com.privodex.game.effect.Effect {

	public static final int	TYPE_ID	= TypeIds.next();

	/**
	 * Fraction of current health removed per second. Because the damage scales with remaining
	 * health, health 200, drainRate 0.1 and dt 0.5 give 10 damage, and the amounts shrink as
	 * health falls.
	 */
	public float				drainRate;
	/** 计时器 */
	private float				time;
	/** 生效特效 */
	private Entity			orbEffect;

	public OrbSkill() {
		this.type = TYPE_ID;
	}

	private void clearOrb() {
		if (orbEffect != null) {
			orbEffect.deleteFromWorld();
			orbEffect = null;
		}
	}

	@Override
	public void setup(Engine world, Entity entity, com.privodex.game.effect.Effect previous) {
		this.offset = 0f;
	}

	@Override
	public void update(Engine world, Entity entity, float dt) {
		this.offset = 0f;
		this.time = 0f;

		Position targetPos = ResourceRegistry.position.get(entity);

		clearOrb();
		orbEffect = EntityFactory.createSizedSprite(world, targetPos.x, targetPos.y, "lvqiu", 120, 120, 34);
	}

	@Override
	public boolean test(Engine world, Entity entity, float dt) {
		this.offset += dt;
		this.time += dt;

		Position targetPos = ResourceRegistry.position.get(entity);
		Position pos = ResourceRegistry.position.get(orbEffect);
		pos.x = targetPos.x;
		pos.y = targetPos.y;

		// sprite
		ComponentSprite sprite = ResourceRegistry.sprite.get(orbEffect);
		// Alpha ranges from 0.2 to 0.8. |sin(πt)| repeats every second and peaks at t = 0.5.
		sprite.alpha = 0.2f + 0.6f * Math.abs(MathUtils.sin((float) Math.PI * time));

		Health health = ResourceRegistry.healthMapper.get(entity);
		// The alive check runs before damaging, so a dead entity takes no further drain and ends
		// the effect.
		if (!health.isAlive()) {
			return true;
		}
		health.damage(health.current * drainRate * dt);
		BattleHelper.applyTalentUpgrade(entity);

		return this.offset >= delay;
	}

	@Override
	public void finish(Engine world, Entity entity, float dt) {
		clearOrb();
	}

	@Override
	public void reset() {
		super.reset();
		clearOrb();
	}

}
