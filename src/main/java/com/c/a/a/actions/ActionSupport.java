package com.c.a.a.actions;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.Vector2;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.assets.ResourceRegistry;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.system.MessageEvent;
import com.ecs.Engine;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.motion.Position;
import com.privodex.game.system.EventDispatchSystem;

/**
 * Steps shared by the pooled scene actions that PoolFactory builds: a hit is the damage message (4)
 * that the other actions queue on the event system, kind 2 for a critical hit and 1 otherwise.
 */
final class ActionSupport {
	private ActionSupport() {
	}

	static void hit(Engine engine, Entity sender, Entity target, long damage, boolean critical) {
		MessageEvent event = MessageEvent.of(4);
		event.set(sender, target, damage, critical ? 2 : 1);
		engine.getSystem(EventDispatchSystem.class).enqueue(event);
	}

	/** Hits every target whose position lies within radius of (x, y); returns how many. */
	static int hitWithin(Engine engine, Entity sender, ImmutableBag<Entity> targets, float x, float y, float radius,
			long damage, boolean critical) {
		int hits = 0;
		if (targets == null) {
			return hits;
		}
		float r2 = radius * radius;
		for (int i = 0, n = targets.size(); i < n; i++) {
			Entity target = targets.get(i);
			Position p = ResourceRegistry.positions.get(target);
			if (p != null && Vector2.dst2(p.x, p.y, x, y) <= r2) {
				hit(engine, sender, target, damage, critical);
				hits++;
			}
		}
		return hits;
	}

	/** The target nearest to (x, y), or null when there is none. */
	static Entity nearest(ImmutableBag<Entity> targets, float x, float y) {
		Entity best = null;
		float bestDist = Float.MAX_VALUE;
		for (int i = 0, n = targets == null ? 0 : targets.size(); i < n; i++) {
			Position p = ResourceRegistry.positions.get(targets.get(i));
			float d = p == null ? Float.MAX_VALUE : Vector2.dst2(p.x, p.y, x, y);
			if (d < bestDist) {
				bestDist = d;
				best = targets.get(i);
			}
		}
		return best;
	}

	static ImmutableBag<Entity> team(int team) {
		return BattleHelper.getTargetListByType(team);
	}

	static Position position(Entity entity) {
		return ResourceRegistry.positions.get(entity);
	}

	static void effect(Engine engine, String spriteName, float x, float y) {
		if (spriteName != null) {
			EntityFactory.createInterpolatedSprite(engine, x, y, spriteName, 184, 170, 34, .15f, .3f, null);
		}
	}

	static void sound(String soundName) {
		if (soundName != null) {
			ServiceLocator.injector().getInstance(MusicManager.class).playSound(soundName);
		}
	}
}
