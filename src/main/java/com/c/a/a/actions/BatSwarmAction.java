/*
 * Spawns a timed stream of bat sprites around the entity, then finishes. Each apply adds the frame
 * time to timer and emits every bat whose spawn time (sent * spawnDelay ms) has passed. The action
 * finishes once all bats are out and the last one's flight time has run. begin zeroes both
 * counters so a reused instance starts over.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.badlogic.gdx.math.MathUtils;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * Sends batCount bats, one every spawnDelay milliseconds, each flying for flightTime to a point
 * up to spawnSpread away.
 */
public class BatSwarmAction extends SceneAction {
	public static final int typeId = TypeIds.next();

	public int batCount;
	public float flightTime;
	public float spawnSpread;
	public long spawnDelay;

	private float timer;
	private int sent;

	public BatSwarmAction() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		timer = 0;
		sent = 0;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		timer += dt;
		Position p = ActionSupport.position(entity);
		// timer is in seconds and spawnDelay in milliseconds, hence the * 1000. With spawnDelay
		// 100 and timer 0.25, bats 0, 1 and 2 are due (at 0, 100 and 200 ms), so one long frame
		// can emit several bats.
		while (sent < batCount && timer * 1000 >= sent * spawnDelay) {
			ActionSupport.effect(engine, "sprite_bat", p.x + MathUtils.random(-spawnSpread, spawnSpread), p.y + MathUtils.random(-spawnSpread, spawnSpread));
			sent++;
		}
		// With batCount 5, spawnDelay 100 and flightTime 0.8, finishing waits until timer reaches
		// 0.5 + 0.8 = 1.3 s.
		if (sent >= batCount && timer >= batCount * spawnDelay / 1000f + flightTime) {
			finish(engine, system, entity, dt);
		}
	}
}
