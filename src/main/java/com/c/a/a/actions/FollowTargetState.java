/*
 * Keeps an entity at a fixed offset from the entity given to setTarget and scales its sprite
 * between 1 and 1.2 over time while attached. When the target is null, inactive or has no
 * Position, the entity is placed at (-300, -300) and the pulse time stops advancing. begin
 * restarts the pulse time.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.MathUtils;
import com.c.a.a.assets.ResourceRegistry;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.ComponentSprite;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

public class FollowTargetState extends SceneAction {

	public static final int STATE_ID =
			TypeIds.next();

	/**
	 * Entity followed; null or inactive sends this entity to (-300, -300) on every apply.
	 */
	public Entity target3;
	public float offsetX;
	public float offsetY;

	/**
	 * Seconds accumulated only while attached; reset in begin.
	 */
	private float time;

	public FollowTargetState() {
		type = STATE_ID;
	}

	public void setTarget(Entity target) {
		target3 = target;
	}

	@Override
	public void apply(
			Engine engine,
			LayerSortSystem renderBatch,
			Entity entity,
			float delta) {

		Position position =
				ResourceRegistry.positionMapper
						.get(entity);

		if (target3 == null ||
				!target3.isActive()) {
			position.x = -300f;
			position.y = -300f;
		} else {
			// getSafe is used for the target, and a null result is handled the same as having no
			// target.
			Position targetPos =
					ResourceRegistry.positionMapper
							.getSafe(target3);

			if (targetPos == null) {
				position.x = -300f;
				position.y = -300f;
			} else {
				time += delta;

				position.x =
						targetPos.x + offsetX;

				position.y =
						targetPos.y + offsetY;

				// Scale is 1 + |sin(2π·time)|·0.2, so it stays in 1..1.2: at time 0.25 it is 1.2,
				// at 0.5 it is back to 1.
				ComponentSprite sprite =
						ResourceRegistry.spriteMapper
								.get(entity);

				// Pulses the scale once per second while attached.
				sprite.scaleX =
						sprite.scaleY =
								1f + Math.abs(
										MathUtils.sin(
												2f
														* MathUtils.PI
														* time
										) * 0.2f
								);
			}
		}
	}

	@Override
	protected void begin(
			Engine engine,
			LayerSortSystem renderBatch,
			Entity entity,
			float delta) {

		time = 0f;
	}
}
