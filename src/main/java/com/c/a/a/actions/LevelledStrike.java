/*
 * Strikes the point (targetX, targetY). The first strike lands after duration and later ones every
 * cooldown; each shows an explosion and hits the targets of lane within 120. Below level 3 the
 * entity is deleted after one strike; from level 3 on, after level strikes.
 */
package com.c.a.a.actions;

import com.artemis.Entity;
import com.c.a.a.effect.BattleHelper;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 * A strike on (targetX, targetY) in lane that lands after duration; from level 3 it strikes again
 * every cooldown until it has struck level times.
 */
public class LevelledStrike extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float targetX;
	public float targetY;
	public float duration;
	public long damage;
	public int lane;
	public int level;
	public float cooldown;

	private float timer;
	private int strikes;

	public LevelledStrike() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		timer = 0;
		strikes = 0;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		timer += dt;
		// timer is zeroed on each strike rather than reduced, so any overshoot within a frame is
		// dropped.
		if (timer >= (strikes == 0 ? duration : cooldown)) {
			timer = 0;
			strikes++;
			ActionSupport.effect(engine, "fx_explode1", targetX, targetY);
			ActionSupport.hitWithin(engine, entity, BattleHelper.getLineTargets(lane), targetX, targetY, 120, damage, false);
			// With level 4, duration 1 and cooldown 0.5, strikes land at about 1, 1.5, 2 and 2.5
			// s.
			if (strikes >= (level >= 3 ? level : 1)) {
				entity.deleteFromWorld();
			}
		}
	}
}
