package com.c.a.a.actions;

import com.artemis.Entity;
import com.ecs.Engine;
import com.privodex.game.effect.SceneAction;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.motion.Position;
import com.privodex.game.system.LayerSortSystem;

/**
 * Launches count projectiles (spriteName) from (startX, startY) to (endX, endY), each flying for
 * duration and hitting the targets of team around its landing point.
 */
public class SkillProjectile extends SceneAction {
	public static final int typeId = TypeIds.next();

	public float startX;
	public float startY;
	public float endX;
	public float endY;
	public float duration;
	public int team;
	public long damage;
	public int level;
	public String spriteName;
	public int count;
	public String effectName;
	public String soundName;

	private float elapsed;

	public SkillProjectile() {
		type = typeId;
	}

	@Override
	protected void begin(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed = 0;
		Position p = ActionSupport.position(entity);
		p.x = startX;
		p.y = startY;
	}

	@Override
	public void apply(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		elapsed += dt;
		float t = duration <= 0 ? 1f : Math.min(elapsed / duration, 1f);
		Position p = ActionSupport.position(entity);
		p.x = startX + (endX - startX) * t;
		p.y = startY + (endY - startY) * t;
		if (t >= 1f) {
			ActionSupport.effect(engine, effectName, endX, endY);
			ActionSupport.sound(soundName);
			for (int i = 0; i < Math.max(1, count); i++) {
				ActionSupport.hitWithin(engine, entity, ActionSupport.team(team), endX, endY, 60 + 20 * level, damage, false);
			}
			entity.deleteFromWorld();
		}
	}
}
