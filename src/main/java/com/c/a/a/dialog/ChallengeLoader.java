/*
 * Finishes startChallenge when the chapter music was not yet loaded: startChallenge queues the
 * loads and posts this runnable on the event bus. Once run, it plays the music, dispatches the
 * same type-3 message event as the already-loaded path, posts bus event 1008 and plays the click
 * sound.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.audio.Music;

class ChallengeLoader implements Runnable {
	private final com.c.a.a.assets.AssetLoader assets;
	private final String path;
	final VestigeDialog dialog;
	
	ChallengeLoader(VestigeDialog vestigeDialog, com.c.a.a.assets.AssetLoader assets2, String path) {
		dialog = vestigeDialog;
		assets = assets2;
		this.path = path;
	}

	@Override
	public void run() {
		// Relies on the music at path having finished loading before run() is called, since
		// assets.get is used rather than a load.
		com.framework.core.service.ServiceLocator.get().getInstance(com.c.a.a.assets.MusicManager.class).playMusic(assets.get(path, Music.class));
		
		com.c.a.a.system.MessageEvent event = com.c.a.a.system.MessageEvent.of(3);
		event.timestamp = 100L;
		event.count = 1;
		com.framework.core.service.ServiceLocator.get().getInstance(com.c.a.a.assets.GameController.class).systemRegistry.dispatch(event);
		
		com.framework.core.service.ServiceLocator.get().getInstance(com.framework.core.service.EventBus.class).post(1008, null);
		com.framework.core.service.ServiceLocator.get().getInstance(com.c.a.a.assets.MusicManager.class).playClickSound();
	}
}
