/*
 * Closes the top bar's side panel and only then posts event 1033 with a null payload, so
 * subscribers already see the panel closed.
 */
package com.c.a.a.ui;

import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class ResetPostRunnable implements Runnable {
	final TopBar owner;

	ResetPostRunnable(TopBar owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.sidePanel.setOpen(false);
		ServiceLocator.get().getInstance(EventBus.class).post(1033, null);
	}
}
