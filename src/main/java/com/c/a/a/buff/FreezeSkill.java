/*
 * Freezes the entity through the `createEffect` and `updateEffect` hooks of `EffectSkill`. The ice
 * sprite is sized to the entity's drawn size through `BattleHelper.calcFitSize`. Each
 * `updateEffect` call pauses drawing and animation and sets the `StopAtBlocker` action to holding.
 * It ends once `offset` passes `delay`, or at once if the entity has no such action. `finish`
 * undoes the pauses and the hold after the base cleanup.
 */
package com.c.a.a.buff;

import com.artemis.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.Vector2;
import com.c.a.a.actions.StopAtBlocker;
import com.game.defense.core.component.AnimationComponent;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.assets.EntityFactory;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.EventDispatchSystem;

public class FreezeSkill extends EffectSkill {

	public static final int	TYPE_ID	= TypeIds.next();
	/** 技能id */
	public long				skillId;

	public FreezeSkill() {
		this.type = TYPE_ID;
	}

	@Override
	public Entity createEffect(Engine world, Entity entity) {
		AnimationComponent me = ResourceRegistry.draw.get(entity);

		Vector2 diffSize = BattleHelper.calcFitSize(me.width, me.height);
		// The `(int)` casts truncate fractional fitted sizes.
		return EntityFactory.createSizedSprite(world, 0, 0, "freeze_ice3", (int) diffSize.x, (int) diffSize.y, 34);
	}

	@Override
	public void setup(Engine world, Entity entity, com.privodex.game.effect.Effect previous) {
		this.offset = 0f;
	}

	/**
	 * With `offset` 0.2 already past `delay` 0.1, the next `updateEffect` that finds a
	 * `StopAtBlocker` ends the freeze on that same frame.
	 */
	public void setDelays() {
		this.offset = 0.2f;
		this.delay = 0.1f;
	}

	@Override
	public void finish(Engine world, Entity entity, float dt) {
		super.finish(world, entity, dt);

		StopAtBlocker stop = (StopAtBlocker) ResourceRegistry.actions.get(entity).getAction(StopAtBlocker.TYPE_ID);
		if (stop != null) {
			stop.setHolding(false);
		}
		// Drawing and animation are unpaused even when the entity has no `StopAtBlocker`.
		ResourceRegistry.draw.get(entity).paused = false;
		ResourceRegistry.animation.get(entity).paused = false;
	}

	@Override
	public boolean updateEffect(Engine world, Entity entity, float dt) {
		this.offset += dt;

		// 冰冻效果
		AnimationComponent draw = ResourceRegistry.draw.get(entity);
		draw.paused = true;

		ResourceRegistry.animation.get(entity).paused = true;

		// 停止移动
		StopAtBlocker stop = (StopAtBlocker) ResourceRegistry.actions.get(entity).getAction(StopAtBlocker.TYPE_ID);
		if (stop != null) {
			stop.setHolding(true);
			if (this.offset > delay) {
				// The end event is queued with `enqueue`, not dispatched at once, and only when
				// `skillId` is positive.
				if (skillId > 0) {
					MessageEvent event = MessageEvent.of(4);
					event.set(null, entity, skillId, 2);
					world.getSystem(EventDispatchSystem.class).enqueue(event);
				}
				return true;
			}
		} else {
			// Without a `StopAtBlocker` the effect ends immediately, although the entity has
			// already been paused on this frame.
			return true;
		}

		return false;
	}

}
