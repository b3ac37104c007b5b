/*
 * Timer callback armed by beginHold; sends the navigator's hold command once, skipping runs after
 * holdFired is set.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.utils.Timer;

class HoldTimerTask extends Timer.Task {
	final FocusNavigator navigator;

	HoldTimerTask(FocusNavigator navigator) {
		this.navigator = navigator;
	}

	@Override
	public void run() {
		if (!navigator.holdFired) {
			navigator.holdFired = true;
			navigator.sendHoldCommand();
		}
	}
}
