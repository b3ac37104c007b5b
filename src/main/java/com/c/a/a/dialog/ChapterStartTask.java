/*
 * Deferred chapter start: run plays the chapter's background music from the asset loader, then
 * dispatches the chapter event, posts event 1008 and plays the click sound. This is the same
 * sequence HeroVestigeDialog.startChapter uses when its music is already loaded. All inputs are
 * fixed at construction.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.audio.Music;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.game.data.ChapterInfo;
import com.c.a.a.system.MessageEvent;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.MusicManager;

class ChapterStartTask implements Runnable {
	private final AssetLoader assets;
	private final String path;
	private final ChapterInfo chapter;
	
	final ForeignVestigeDialog owner;
	
	ChapterStartTask(ForeignVestigeDialog owner, AssetLoader assets, String path, ChapterInfo chapter) {
		this.owner = owner;
		this.assets = assets;
		this.path = path;
		this.chapter = chapter;
	}
	
	/**
	 * Reads the music with assets.get, so the load of path must finish before run is called.
	 */
	@Override
	public void run() {
		// play music and setup registry stuff
		ServiceLocator.instance().getInstance(MusicManager.class).playMusic(assets.get(path, Music.class));
		
		MessageEvent event = MessageEvent.of(3);
		event.timestamp = chapter.id; // use timestamp to represent chapter id
		event.count = 1;
		ServiceLocator.instance().getInstance(GameController.class).systemRegistry.dispatch(event);
		ServiceLocator.instance().getInstance(EventBus.class).post(1008, null);
		ServiceLocator.instance().getInstance(MusicManager.class).playClickSound();
	}
}
