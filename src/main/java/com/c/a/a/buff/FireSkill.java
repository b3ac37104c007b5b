/*
 * Fires a skill event at the entity every `interval` seconds while two fire-point sprites flank
 * it. `update` deletes any old fire points, zeroes both clocks and creates the two sprites on
 * either side of the entity. `test` moves them horizontally with the entity, ends after `delay`,
 * and on each tick dispatches an event of type 4 immediately and adds experience for `skillId`. A
 * tick that finds the entity dead ends the effect. `finish` and `reset` delete the sprites.
 */
package com.c.a.a.buff;

import com.artemis.Entity;
import com.ecs.Engine;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.assets.EntityFactory;
import com.privodex.game.component.Health;
import com.privodex.game.motion.Position;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.EventDispatchSystem;

public class FireSkill extends com.privodex.game.effect.Effect {

	public static final int	TYPE_ID	= TypeIds.next();
	/**
	 * 开火间隔
	 */
	public float		interval;
	/**
	 * 技能id
	 */
	public long			skillId;
	/** 开火点A */
	private Entity			firePointA;
	/** 开火点B */
	private Entity			firePointB;
	/**
	 * Time since the last tick, kept separately from `offset`, which measures the whole duration.
	 */
	private float elapsed;

	public FireSkill() {
		this.type = TYPE_ID;
	}

	private void clearFirePoints() {
		if (firePointA != null) {
			firePointA.deleteFromWorld();
			firePointA = null;
		}
		if (firePointB != null) {
			firePointB.deleteFromWorld();
			firePointB = null;
		}
	}

	@Override
	public void setup(Engine world, Entity entity, com.privodex.game.effect.Effect previous) {
		this.offset = 0f;
	}

	@Override
	public void update(Engine world, Entity entity, float dt) {
		clearFirePoints();
		
		this.elapsed = this.offset = 0f;

		Position targetPos = ResourceRegistry.position.get(entity);
		firePointA = EntityFactory.createSizedSprite(world, targetPos.x - 10f, targetPos.y - 3f, "fire_point", 57, 56, 34);
		firePointB = EntityFactory.createSizedSprite(world, targetPos.x + 10f, targetPos.y + 3f, "fire_point", 57, 56, 34);
	}

	@Override
	public boolean test(Engine world, Entity entity, float dt) {
		this.offset += dt;
		this.elapsed += dt;

		Position targetPos = ResourceRegistry.position.get(entity);
		// `test` relies on `update` having created both fire points; they are null before that.
		if (firePointA.isActive()) {
			Position pos = ResourceRegistry.position.get(firePointA);
			pos.x = targetPos.x - 10f;
		}
		if (firePointB.isActive()) {
			Position pos = ResourceRegistry.position.get(firePointB);
			pos.x = targetPos.x + 10f;
		}

		// The duration check comes before the tick, so no event fires on a frame that is already
		// past `delay`.
		if (this.offset > delay) {
			return true;
		}
		
		if (this.elapsed >= interval) {
			Health health = ResourceRegistry.healthMapper.get(entity);
			if (!health.isAlive()) {
				return true;
			}
			// Subtracting instead of zeroing keeps the remainder: with interval 0.5 and elapsed
			// 0.6, the next tick starts at 0.1. At most one tick fires per frame.
			elapsed -= interval;

			MessageEvent event = MessageEvent.of(4);
			event.set(null, entity, skillId, 1);
			world.getSystem(EventDispatchSystem.class).dispatch(event);
			BattleHelper.addExperience(skillId);
		}

		return false;
	}

	@Override
	public void finish(Engine world, Entity entity, float dt) {
		clearFirePoints();
	}

	@Override
	public void reset() {
		super.reset();
		clearFirePoints();
	}
}
