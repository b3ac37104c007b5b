/*
 * Frees and rebuilds the navigator's targets from its root, then in targeting mode selects the
 * requested actor or the default focus.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.utils.Pools;

class SelectionRefresher implements Runnable {
	final FocusNavigator navigator;

	SelectionRefresher(FocusNavigator navigator) {
		this.navigator = navigator;
	}

	@Override
	public void run() {
		Pools.freeAll(navigator.targets);
		navigator.targets.clear();
		navigator.collectTargets(navigator.root);
		if (navigator.mode == FocusNavigator.MODE_TARGETTING) {
			if (navigator.targetActor != null) {
				boolean found = false;
				for (int i = 0; i < navigator.targets.size; i++) {
					NavigateInfo ni = navigator.targets.get(i);
					if (ni.actor == navigator.targetActor) {
						navigator.select(ni, false);
						found = true;
						break;
					}
				}
				// Cleared either way, so later refreshes use focusDefault unless focus is called
				// again.
				navigator.targetActor = null;
				if (!found) navigator.focusDefault();
			} else {
				navigator.focusDefault();
			}
		}
	}
}
