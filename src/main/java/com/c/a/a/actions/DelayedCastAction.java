package com.c.a.a.actions;

import com.artemis.Entity;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.SkillEffects2;
import com.ecs.Engine;
import com.framework.core.service.ServiceLocator;
import com.game.data.AttackSkillInfo;
import com.privodex.game.effect.TypeIds;
import com.privodex.game.system.LayerSortSystem;

/**
 * Holds the cast castId for delay seconds, then the entity uses that attack skill and the action
 * finishes; while it runs, the behaviors that queue it see it through skillId and do not queue
 * another. An id with no attack skill casts nothing.
 */
public class DelayedCastAction extends TimedAction {
	public static final int skillId = TypeIds.next();

	public float delay;
	public int castId;

	public DelayedCastAction() {
		type = skillId;
	}

	@Override
	protected void update(Engine engine, LayerSortSystem system, Entity entity, float dt) {
		if (elapsed >= delay) {
			AttackSkillInfo skill = ServiceLocator.get().getInstance(GameProfile.class).attackSkills.get(castId);
			if (skill != null) {
				SkillEffects2.applySkill(engine, entity, skill);
			}
			finish(engine, system, entity, dt);
		}
	}
}
