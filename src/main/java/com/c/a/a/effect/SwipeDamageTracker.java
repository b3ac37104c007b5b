/*
 * Turns a pointer dragged across a target entity into periodic hits. Callers set the target and
 * feed pointer positions to trackPointer. The tracker keeps the last point and a running distance,
 * and each time that distance reaches hitSpacing it spawns a hit effect and dispatches message 52
 * through the engine's EventDispatchSystem.
 */
package com.c.a.a.effect;

import com.artemis.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.Vector2;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.system.MessageEvent;
import com.privodex.game.motion.ComponentRandom;
import com.privodex.game.motion.Position;
import com.privodex.game.motion.Size;
import com.privodex.game.system.EventDispatchSystem;

public class SwipeDamageTracker {
	private Entity target;
	private Engine world;
	private EventDispatchSystem messageBus;

	private float lastX, lastY;
	private boolean dragging;
	private float	accumulatedDistance;
	private float	baseOffset	= 50f;
	private float	hitSpacing	= 200f;

	public Entity getTarget() {
		return target;
	}

	public SwipeDamageTracker(final Engine engine) {
		this.world = engine;
		// The EventDispatchSystem is fetched once here, so it must already be registered in the
		// engine.
		messageBus = engine.getSystem( EventDispatchSystem.class );
	}

	public void setHitSpacing(final float spacing) {
		hitSpacing = spacing;
	}

	// Spawns a hit effect and sends a message each time the pointer has travelled hitSpacing inside the target's bounds.
	public void trackPointer(final float screenX, final float screenY) {
		// With no target or an inactive one, calls are ignored and the drag state is left
		// unchanged.
		if (target == null || !target.isActive()) {
			return;
		}
		Position tp = ResourceRegistry.positionMapper.get( target );
		Size actSize = ResourceRegistry.sizeMapper.get( target );
		// The bounds are the target's size centred on its position, with the edges excluded.
		if (tp.x - actSize.width / 2f < screenX && screenX < tp.x + actSize.width / 2f && tp.y - actSize.height / 2f < screenY && screenY < tp.y + actSize.height / 2f) {
			if (dragging) {
				// Only one hit fires per call and the excess stays in the total. Example: with
				// spacing 200, moves of 150 then 120 make 270, giving one hit with 70 carried
				// over.
				accumulatedDistance += Vector2.dst( screenX, screenY, lastX, lastY );
				if (accumulatedDistance >= hitSpacing) {
					accumulatedDistance -= hitSpacing;
					Entity e = EntityFactory.createEffectByName( world, screenX, screenY, "hit_nose" );
					ComponentRandom randomComp = world.createComponent( ComponentRandom.class );
					randomComp.strength = 5f;
					e.addComponent( randomComp );
					// The spawned effect is shrunk to a fifth of its scale, and the message
					// carries the screen point, truncated to int, in timestamp and count.
					ResourceRegistry.scaleMapper.get( e ).value /= 5f;
					MessageEvent msgEvent = MessageEvent.of( 52 );
					msgEvent.sender = target;
					msgEvent.timestamp = (int) screenX;
					msgEvent.count = (int) screenY;
					messageBus.dispatch( msgEvent );
				}
				lastX = screenX;
				lastY = screenY;
			}
			else {
				// The first point inside the bounds only starts the drag and adds no distance.
				lastX = screenX;
				lastY = screenY;
				dragging = true;
			}
		}
		else {
			// Leaving the bounds ends the drag but keeps the accumulated distance for the next
			// one.
			dragging = false;
		}
	}

	/**
	 * Changing the target resets neither the drag state nor the distance.
	 */
	public void setTarget(final Entity target) {
		this.target = target;
	}
}
