/*
 * Receives gestures from the GestureDetector owned by InputHandler. Only long press and fling have
 * effects: each becomes a MessageEvent enqueued on the EventDispatchSystem of the Engine obtained
 * through ServiceLocator, and each is recorded with the owner's tracker. Every callback returns
 * false. The tracker is set by InputHandler.initFromScene, so that method must run before these
 * gestures arrive.
 */
package com.c.a.a.battle2;

import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Vector2;
import com.c.a.a.assets.GameState;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.system.MessageEvent;
import com.privodex.game.system.EventDispatchSystem;

class GestureHandler implements GestureListener {
	
	final InputHandler owner;
	
	/*package*/ GestureHandler(InputHandler container) {
		this.owner = container;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		// A long press needs all of the following: flagL clear, the battle started, an active
		// fontE, flagW clear, and something pending. When they hold, it sends event 32 and records
		// code 4.
		if (!owner.settings.flagL && owner.settings.started && GameState.fontE != null && !GameState.flagW && GameState.fontE != null && GameState.fontE.isActive()
				&& owner.settings.hasPending()) {
			final MessageEvent messageEvent = MessageEvent.of(32);
			com.framework.core.service.ServiceLocator.get().getInstance(com.ecs.Engine.class).getSystem(EventDispatchSystem.class).enqueue(messageEvent);
			owner.tracker.track(4, 0, 0, 0);
		}
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		// A fling counts only when its vertical speed exceeds 600 and fontE is active and its
		// ActorState is not locked. Downward screen velocity (positive) becomes −1 and upward
		// becomes +1. For example, velocityY −800 sends event 8 with timestamp 1.
		if (!owner.settings.flagL && Math.abs(velocityY) > 600 && GameState.fontE != null && GameState.fontE.isActive() && !(ResourceRegistry.pageGroup.get(GameState.fontE).locked)) {
			final MessageEvent messageEvent = MessageEvent.of(8);
			messageEvent.timestamp = (velocityY > 0) ? -1 : 1;
			com.framework.core.service.ServiceLocator.get().getInstance(com.ecs.Engine.class).getSystem(EventDispatchSystem.class).enqueue(messageEvent);
			owner.tracker.track(2, (velocityY > 0) ? -1 : 1, 0, 0);
		}
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {
	}

}
