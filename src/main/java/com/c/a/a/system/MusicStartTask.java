/*
 * Runnable that starts a chapter. It plays the Music already held by the AssetLoader at path,
 * sends the owning BattleController to level track.id with 1 as the second argument, then posts
 * event 1008. It then posts the spawn rule's sceneId as event 1043 and again as event 1027, in
 * that order.
 */
package com.c.a.a.system;

import com.badlogic.gdx.audio.Music;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.MusicManager;
import com.game.data.ChapterInfo;
import com.game.data.SpawnRule;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

 class MusicStartTask implements Runnable {
	final BattleController owner;
	private final AssetLoader assets;
	private final String path;
	private final ChapterInfo track;
	private final SpawnRule entry;

	 MusicStartTask(BattleController battleShip, AssetLoader assets, String path, ChapterInfo track, SpawnRule entry) {
		super();
		this.owner = battleShip;
		this.assets = assets;
		this.path = path;
		this.track = track;
		this.entry = entry;
	}

	@Override
	public void run() {
		MusicManager musicManager = ServiceLocator.get().getInstance(MusicManager.class);
		// Music starts before the level change, and every event is posted after it.
		musicManager.playMusic(assets.get(path, Music.class));
		owner.gotoLevel(track.id, 1);
		ServiceLocator.get().getInstance(EventBus.class).post(1008, null);
		ServiceLocator.get().getInstance(EventBus.class).post(1043, entry.sceneId);
		ServiceLocator.get().getInstance(EventBus.class).post(1027, entry.sceneId);
	}}
