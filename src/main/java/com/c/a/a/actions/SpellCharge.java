package com.c.a.a.actions;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.utils.Array;
import com.ecs.Engine;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * The charge a sword strike sends along its lane: the band from startX to endX moves by speed a
 * second for liveTime seconds, and every target the band covers is hit once. The upgraded charge
 * (upgraded 1) also reaches extraTargets, and its hits are critical.
 */
public class SpellCharge extends TimedAction {
	public static final int typeId = TypeIds.next();

	public float startX;
	public float endX;
	public ImmutableBag<Entity> targets;
	public float speed;
	public long damage;
	public float liveTime;
	public ImmutableBag<Entity> extraTargets;
	public int lane;
	public int upgraded;

	private final Array<Entity> hit = new Array<Entity>();

	public SpellCharge() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		super.begin(engine, system, entity, dt);
		hit.clear();
	}

	@Override
	protected void update(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		float shift = speed * elapsed;
		hitBand(engine, entity, targets, startX + shift, endX + shift);
		if (upgraded != 0) {
			hitBand(engine, entity, extraTargets, startX + shift, endX + shift);
		}
		if (elapsed >= liveTime) {
			finish(engine, system, entity, dt);
		}
	}

	private void hitBand(Engine engine, Entity entity, ImmutableBag<Entity> group, float from, float to) {
		for (int i = 0, n = group == null ? 0 : group.size(); i < n; i++) {
			Entity target = group.get(i);
			Position p = ActionSupport.position(target);
			if (p != null && p.x >= from && p.x <= to && !hit.contains(target, true)) {
				hit.add(target);
				ActionSupport.hit(engine, entity, target, damage, upgraded != 0);
			}
		}
	}
}
