/*
 * Receives the result of the platform text dialog. Entered text is posted to the render thread via
 * NameInputRunnable, because this callback may arrive on another thread. On cancel, debug builds
 * send event 1033 with the confirm button.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.TextInputListener;
import com.c.a.a.assets.DebugFlags;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class NameInputCallback implements TextInputListener {
	final NameFieldClickListener clickListener;

	NameInputCallback(NameFieldClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void canceled() {
		if (DebugFlags.enabled) {
			ServiceLocator.get().getInstance(EventBus.class).send(1033, this.clickListener.dialog.confirmButton3);
		}
	}

	@Override
	public void input(String text) {
		Gdx.app.postRunnable(new NameInputRunnable(this, text));
	}
}
