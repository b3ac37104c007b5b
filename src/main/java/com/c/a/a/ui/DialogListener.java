package com.c.a.a.ui;

import com.c.a.a.assets.AnimationListener;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.AnimationState.TrackEntry;

class DialogListener implements AnimationListener {
	final SkillEffectWidget owner;
	
	DialogListener(SkillEffectWidget owner) {
		this.owner = owner;
	}

	/**
	 * Resets the owner's effect only when the owner is finished and the event's int value is 1;
	 * every other callback here does nothing.
	 */
	@Override
	public void onEvent(TrackEntry aSpine, Event aEvent, AnimationStateHolder holder) {
		if (owner.finished && aEvent.getInt() == 1) {
			owner.resetEffect();
		}
	}

	@Override
	public void onStart(TrackEntry aSpine, AnimationStateHolder holder) {
	}

	@Override
	public void onInterrupt(TrackEntry aSpine, AnimationStateHolder holder) {
	}

	@Override
	public void onEnd(TrackEntry aSpine, AnimationStateHolder holder) {
	}

	@Override
	public void onDispose(TrackEntry aSpine, AnimationStateHolder holder) {
	}

	@Override
	public void onComplete(TrackEntry aSpine, AnimationStateHolder holder) {
	}
}
