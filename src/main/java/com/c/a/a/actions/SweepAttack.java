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
 * Sweeps from (startX, startY) to (endX, endY) in duration, hitting each target (of targets, or
 * of team) once when the sweep passes it.
 */
public class SweepAttack extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float startX;
	public float startY;
	public float endX;
	public float endY;
	public float duration;
	public int team;
	public long damage;
	public ImmutableBag<Entity> targets;

	private float elapsed;
	private final Array<Entity> hit = new Array<Entity>();

	public SweepAttack() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed = 0;
		hit.clear();
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed += dt;
		float t = duration <= 0 ? 1f : Math.min(elapsed / duration, 1f);
		Position p = ActionSupport.position(entity);
		p.x = startX + (endX - startX) * t;
		p.y = startY + (endY - startY) * t;
		ImmutableBag<Entity> list = targets != null ? targets : ActionSupport.team(team);
		for (int i = 0, n = list == null ? 0 : list.size(); i < n; i++) {
			Entity target = list.get(i);
			Position tp = ActionSupport.position(target);
			if (tp != null && !hit.contains(target, true) && Vector2.dst2(p.x, p.y, tp.x, tp.y) < 80 * 80) {
				hit.add(target);
				ActionSupport.hit(engine, entity, target, damage, false);
			}
		}
		if (t >= 1f) {
			finish(engine, system, entity, dt);
		}
	}
}
