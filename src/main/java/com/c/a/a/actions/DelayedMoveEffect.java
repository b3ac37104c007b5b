/*
 * Hides an entity until a delay has passed, then places it at a target point and finishes. begin
 * caches the entity's ActorComponent and Position and writes delay into moveSpeed. apply
 * accumulates elapsed time and parks the entity at x = -10000 while waiting. On the first frame
 * with elapsed >= delay it sets both target coordinates and calls finish.
 */
package com.c.a.a.actions;

import com.ecs.Engine;
import com.artemis.Entity;
import com.c.a.a.assets.ResourceRegistry;
import com.game.defense.core.component.ActorComponent;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

public class DelayedMoveEffect extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float delay;

	public float targetX;

	public float targetY;

	ActorComponent actor;

	Position position;

	private float elapsed;

	public DelayedMoveEffect() {
		this.type = DelayedMoveEffect.typeId;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem layerSystem, Entity entity,
			float deltaTime) {
		this.elapsed += deltaTime;
		// With delay 0, the very first apply call already places the entity and finishes.
		if (this.elapsed < this.delay) {
			// keep the entity off-screen until the delay has passed
			this.position.x = -10000.0f;
		} else {
			this.position.x = this.targetX;
			this.position.y = this.targetY;
			finish(engine, layerSystem, entity, deltaTime);
		}
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem layerSystem,
			Entity entity, float deltaTime) {
		this.elapsed = 0;
		this.actor = ResourceRegistry.bulletGroup.get(entity);
		this.position = ResourceRegistry.positions.get(entity);
		this.actor.moveSpeed = this.delay;
	}

}
