/*
 * Sweeps the entity's x linearly from startX to endX over waveDuration and freezes each target
 * whose x is within half of waveWidth of the front. frozen holds the targets already struck,
 * compared by identity, so each one gets a single burst effect and a single damage message. That
 * message carries iceDuration as its amount with kind 2. begin clears frozen so a reused instance
 * starts empty, and the entity is deleted when the sweep ends.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.utils.Array;
import com.c.a.a.system.MessageEvent;
import com.ecs.Engine;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;
import com.privodex.game.system.LayerSortSystem;

/**
 * An ice wave that sweeps from startX to endX in waveDuration; each target it passes bursts in ice
 * and takes iceDuration as an ice hit (message 4, kind 2, as the ice spell sends it).
 */
public class IceWaveAction extends TimedAction {
	public static final int typeId = TypeIds.next();

	public long iceDuration;
	public float waveWidth;
	public float waveDuration;
	public float startX;
	public float endX;
	public ImmutableBag<Entity> targets;

	private final Array<Entity> frozen = new Array<Entity>();

	public IceWaveAction() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		super.begin(engine, system, entity, dt);
		frozen.clear();
	}

	@Override
	protected void update(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		// With waveDuration 2 and elapsed 0.5, t = 0.25, so a sweep from startX 0 to endX 1000
		// puts the front at 250.
		float t = Math.min(elapsed / waveDuration, 1f);
		float x = startX + (endX - startX) * t;
		ActionSupport.position(entity).x = x;
		for (int i = 0, n = targets == null ? 0 : targets.size(); i < n; i++) {
			Entity target = targets.get(i);
			Position p = ActionSupport.position(target);
			// Only x is compared, so targets at any height are caught as the front passes.
			if (p != null && !frozen.contains(target, true) && Math.abs(p.x - x) <= waveWidth / 2) {
				frozen.add(target);
				ActionSupport.effect(engine, "ice_explosion", p.x, p.y);
				MessageEvent event = MessageEvent.of(4);
				event.set(entity, target, iceDuration, 2);
				engine.getSystem(EventDispatchSystem.class).enqueue(event);
			}
		}
		if (t >= 1f) {
			entity.deleteFromWorld();
		}
	}
}
