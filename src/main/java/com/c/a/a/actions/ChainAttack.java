package com.c.a.a.actions;

import com.artemis.Entity;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * A chain that, every interval until duration ends, jumps to the next target within range of the
 * last one (starting at (x, y)) and hits it.
 */
public class ChainAttack extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float x;
	public float y;
	public float range;
	public long damage;
	public float interval;
	public boolean critical;
	public float duration;
	public ImmutableBag<Entity> targets;

	private float elapsed;
	private float tickTimer;
	private float lastX;
	private float lastY;
	private final Array<Entity> chained = new Array<Entity>();

	public ChainAttack() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed = 0;
		tickTimer = interval;
		lastX = x;
		lastY = y;
		chained.clear();
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed += dt;
		tickTimer += dt;
		if (tickTimer >= interval) {
			tickTimer -= interval;
			Entity next = null;
			float best = range * range;
			for (int i = 0, n = targets == null ? 0 : targets.size(); i < n; i++) {
				Entity t = targets.get(i);
				Position p = ActionSupport.position(t);
				float d = p == null ? Float.MAX_VALUE : Vector2.dst2(lastX, lastY, p.x, p.y);
				if (!chained.contains(t, true) && d <= best) {
					best = d;
					next = t;
				}
			}
			if (next != null) {
				chained.add(next);
				Position p = ActionSupport.position(next);
				lastX = p.x;
				lastY = p.y;
				ActionSupport.hit(engine, entity, next, damage, critical);
			}
		}
		if (elapsed >= duration) {
			entity.deleteFromWorld();
		}
	}
}
