/*
 * Scene action that plays a Music for a fixed time. begin resets the timer and plays the music at
 * the MusicManager volume when music is enabled. apply adds each step's time and deletes the
 * entity once elapsed exceeds duration. reset stops and drops the music so a pooled instance
 * starts clean.
 */
package com.c.a.a.system;

import com.artemis.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.audio.Music;
import com.c.a.a.assets.MusicManager;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;
import com.framework.core.service.ServiceLocator;

public class MusicTimerComponent extends SceneAction {
	/**
	 * Taken once from TypeIds when the class loads; the constructor copies it into type.
	 */
	public static final int TYPE_ID = TypeIds.next();
	public float duration;
	public Music music;
	private float elapsed;

	public MusicTimerComponent() {
		this.type = TYPE_ID;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem canvas, Entity entity, float elapsedStage) {
		elapsed += elapsedStage;
		// With duration 3 and one-second steps, elapsed reaches 3 on the third step (3 > 3 is
		// false), so the entity is deleted on the fourth.
		if (elapsed > duration) {
			entity.deleteFromWorld();
		}
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem canvas, Entity entity, float elapsedStage) {
		elapsed = 0f;
		MusicManager musicManager = ServiceLocator.get().getInstance(MusicManager.class);
		// With music disabled nothing plays, but the timer still runs and deletes the entity.
		if (musicManager.getMusicEnabled()) {
			music.setVolume(musicManager.getMusicVolume());
			music.play();
		}
	}

	@Override
	public void reset() {
		super.reset();
		if (music != null) {
			music.stop();
			music=null;
		}
	}
}
