/*
 * Marks an actor dead and plays its "puff" animation in begin. Once more than delay seconds have
 * passed, apply clears the dead flag and builds a puff action with PoolFactory.createPuff. The
 * puff gets seed, the entity's x, its y plus half the animation height, and offsetY. apply adds it
 * with UiUtils.addEntity and then finishes.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.security.UiUtils;
import com.privodex.game.system.LayerSortSystem;

public class DelayedPuffEffect extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float delay;

	public long seed;

	public float offsetY;

	private float timer;

	public DelayedPuffEffect() {
		this.type = DelayedPuffEffect.typeId;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem layerSystem, Entity e,
			float deltaTime) {
		ActorComponent actor;
		this.timer += deltaTime;
		// The test is strict, so even with delay 0 the puff waits for a frame with a positive
		// deltaTime.
		if (this.timer > this.delay) {
			actor = ResourceRegistry.bulletGroup.get(e);
			actor.dead = false;
			Position pos = ResourceRegistry.positions.get(e);
			SceneAction puff = PoolFactory.createPuff(this.seed, pos.x,
					pos.y
							+ ResourceRegistry.dropGroup.get(e).height / 2,
					this.offsetY);
			UiUtils.addEntity(engine, puff);
			finish(engine, layerSystem, e, deltaTime);
		}
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem layerSystem, Entity e,
			float deltaTime) {
		this.timer = 0;
		ActorComponent actor = ResourceRegistry.bulletGroup.get(e);
		actor.dead = true;
		BattleHelper.playAnimationLooped(e, "puff", false, false, 1);
	}

}
