/*
 * Runs on the render thread and copies the dialog result into the name field, replacing its text.
 * In debug builds it then sends event 1033 with the confirm button, the same as a cancel does.
 */
package com.c.a.a.dialog;

import com.c.a.a.assets.DebugFlags;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class NameInputRunnable implements Runnable {
	final NameInputCallback listener;

	private final String text;

	NameInputRunnable(NameInputCallback listener, String text) {
		this.listener = listener;
		this.text = text;
	}

	@Override
	public void run() {
		this.listener.clickListener.dialog.nameField.setText(this.text);
		if (DebugFlags.enabled) {
			ServiceLocator.get().getInstance(EventBus.class).send(1033, this.listener.clickListener.dialog.confirmButton3);
		}
	}
}
