/*
 * Wraps each game listener in a runtime listener that passes this state along. It keeps the pair
 * so the wrapper can be found and removed later. The entity field is only stored and returned.
 */
package com.c.a.a.assets;

import com.artemis.Entity;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;

/**
 * The runtime's animation state with what the game adds to it: the entity it animates, and
 * listeners that are told which state fired.
 */
public class AnimationStateHolder extends AnimationState {
	private Entity entity;
	/**
	 * Keyed by game listener; the value is the wrapper actually registered with the runtime.
	 */
	private final ObjectMap<AnimationListener, AnimationStateListener> adapters = new ObjectMap<>();

	public AnimationStateHolder() {
	}

	public AnimationStateHolder(AnimationStateData data) {
		super(data);
	}

	public Entity getEntity() {
		return entity;
	}

	public void setEntity(Entity entity) {
		this.entity = entity;
	}

	public void addListener(final AnimationListener listener) {
		AnimationStateListener adapter = new AnimationStateListener() {
			public void start(TrackEntry entry) {
				listener.onStart(entry, AnimationStateHolder.this);
			}

			public void interrupt(TrackEntry entry) {
				listener.onInterrupt(entry, AnimationStateHolder.this);
			}

			public void end(TrackEntry entry) {
				listener.onEnd(entry, AnimationStateHolder.this);
			}

			public void dispose(TrackEntry entry) {
				listener.onDispose(entry, AnimationStateHolder.this);
			}

			public void complete(TrackEntry entry) {
				listener.onComplete(entry, AnimationStateHolder.this);
			}

			public void event(TrackEntry entry, Event event) {
				listener.onEvent(entry, event, AnimationStateHolder.this);
			}
		};
		// Dropping any earlier wrapper first means adding the same listener twice still fires it
		// once.
		removeListener(listener);
		adapters.put(listener, adapter);
		// Resolves to the runtime's overload taking an AnimationStateListener, not to this method.
		addListener(adapter);
	}

	public void removeListener(AnimationListener listener) {
		AnimationStateListener adapter = adapters.remove(listener);
		if (adapter != null) {
			// Overload resolution again picks the runtime's method, so this does not recurse.
			removeListener(adapter);
		}
	}
}
