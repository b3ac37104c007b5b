package com.game.data;

import com.ecs.Engine;
import com.artemis.Entity;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.EntityFactory;
import com.c.a.a.assets.GameProfile;
import com.game.defense.core.component.ActorComponent;
import com.c.a.a.effect.BattleHelper;
import com.c.a.a.effect.DescriptionText;
import com.privodex.game.core.GameConfig;

public class ItemInfoHelper {
	static public void showItemDetail(Engine engine, Entity boss, ActorComponent actor, int skillId) {
		AttackSkillInfo bsi = ServiceLocator.current().getInstance(GameProfile.class).attackSkills.get(skillId);
		if (bsi != null) {
			EntityFactory.createFlyingSpell(engine, GameConfig.WIDTH, BattleHelper.getDistanceByLine(2), skillId);
			String desc = DescriptionText.bossRageSkillDesc(bsi);
			if (desc != null) {
				ServiceLocator.current().getInstance(EventBus.class).post(1031, desc);
			}
		}
	}

}
