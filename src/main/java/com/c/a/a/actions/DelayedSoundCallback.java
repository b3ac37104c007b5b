package com.c.a.a.actions;

import com.artemis.Entity;
import com.c.a.a.assets.MusicManager;
import com.ecs.Engine;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 * After delay, plays soundName at volume and runs callback, then finishes.
 */
public class DelayedSoundCallback extends SceneAction {
	public static final int typeId = TypeIds.next();

	public String soundName;
	public float delay;
	public Runnable callback;
	public float volume;

	private float elapsed;

	public DelayedSoundCallback() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed = 0;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed += dt;
		if (elapsed >= delay) {
			if (soundName != null) {
				ServiceLocator.injector().getInstance(MusicManager.class).playSoundWithVolume(soundName, volume);
			}
			if (callback != null) {
				callback.run();
			}
			finish(engine, system, entity, dt);
		}
	}
}
