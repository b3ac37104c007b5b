/*
 * Deferred action for the hero vestige dialog. When run, it plays the music asset stored under
 * path, dispatches a message event tagged with the chapter id to the system registry, posts event
 * 1008 on the event bus and plays the click sound.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.audio.Music;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.system.MessageEvent;
import com.game.data.ChapterInfo;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class PlayMusicTask implements Runnable {
    final HeroVestigeDialog owner;
    private final AssetLoader assets;
    private final String path;
    private final ChapterInfo info;

    PlayMusicTask(HeroVestigeDialog owner, AssetLoader assets, String path, ChapterInfo info) {
        this.owner = owner;
        this.assets = assets;
        this.path = path;
        this.info = info;
    }

    @Override
    public void run() {
        // The music is fetched from the asset loader by path when the task runs, not when it is
        // built, so the asset only needs to be available at run time.
        ServiceLocator.getInjector().getInstance(MusicManager.class).playMusic(assets.get(this.path, Music.class));
        MessageEvent messageEvent = MessageEvent.of(3);
        messageEvent.timestamp = info.id;
        messageEvent.count = 1; //once
        ServiceLocator.getInjector().getInstance(GameController.class).systemRegistry.dispatch(messageEvent);
        ServiceLocator.getInjector().getInstance(EventBus.class).post(1008, null);
        MusicManager musicManager = ServiceLocator.getInjector().getInstance(MusicManager.class);
        musicManager.playClickSound();
    }
}
