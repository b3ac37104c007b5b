package com.c.a.a.assets;

import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.Event;

/**
 * The runtime's state listener with the state that fired as an extra argument; registered through
 * {@link AnimationStateHolder#addListener(AnimationListener)}.
 */
public interface AnimationListener {
	void onStart(TrackEntry entry, AnimationStateHolder state);

	void onInterrupt(TrackEntry entry, AnimationStateHolder state);

	void onEnd(TrackEntry entry, AnimationStateHolder state);

	void onDispose(TrackEntry entry, AnimationStateHolder state);

	void onComplete(TrackEntry entry, AnimationStateHolder state);

	void onEvent(TrackEntry entry, Event event, AnimationStateHolder state);
}
