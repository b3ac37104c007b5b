/*
 * When run, posts event 1033 with a null payload on the EventBus service to whatever subscribers
 * are registered for that id.
 */
package com.c.a.a.ui;

import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class PostEventRunnable implements Runnable {
	final TopBar owner;

	PostEventRunnable(TopBar owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ServiceLocator.get().getInstance(EventBus.class).post(1033, null);
	}
}
