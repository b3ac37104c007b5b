/*
 * Deferred golden vestige start, posted by GoldenVestigeDialog.startChapter when the music was not
 * yet loaded. run plays that music, dispatches the chapter event, posts event 1008 and plays the
 * click sound, matching the dialog's already-loaded branch.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.audio.Music;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.MusicManager;

class GoldenVestigeStartTask implements Runnable {
	private final AssetLoader assets;
	private final String path;

	final GoldenVestigeDialog owner;

	GoldenVestigeStartTask(GoldenVestigeDialog owner, AssetLoader assets, String path) {
		this.owner = owner;
		this.assets = assets;
		this.path = path;
	}

	@Override
	public void run() {
		// play music and setup registry stuff
		ServiceLocator.instance().getInstance(MusicManager.class).playMusic(assets.get(path, Music.class));

		MessageEvent event = MessageEvent.of(3);
		// Fixed to 104 because the task carries no chapter record, and the dialog only ever starts
		// chapter 104.
		event.timestamp = 104; // use timestamp to represent chapter id
		event.count = 1;
		ServiceLocator.instance().getInstance(GameController.class).systemRegistry.dispatch(event);
		ServiceLocator.instance().getInstance(EventBus.class).post(1008, null);
		ServiceLocator.instance().getInstance(MusicManager.class).playClickSound();
	}
}
