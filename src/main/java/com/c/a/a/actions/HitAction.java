package com.c.a.a.actions;

import com.artemis.Entity;
import com.c.a.a.effect.BattleHelper;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * Plays the hit animation for duration, hits the nearest target of team on its first frame and
 * finishes when the time is up.
 */
public class HitAction extends SceneAction {
	public static final int typeId = TypeIds.next();

	public long damage;
	public float duration;
	public int team;

	private float elapsed;

	public HitAction() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed = 0;
		Position p = ActionSupport.position(entity);
		Entity target = ActionSupport.nearest(ActionSupport.team(team), p.x, p.y);
		if (target != null) {
			ActionSupport.hit(engine, entity, target, damage, false);
		}
		BattleHelper.playAnimationLooped(entity, "attack", false, true, 1);
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed += dt;
		if (elapsed >= duration) {
			finish(engine, system, entity, dt);
		}
	}
}
