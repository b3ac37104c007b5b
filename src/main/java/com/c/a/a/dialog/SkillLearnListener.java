/*
 * Handles a click on the skill detail panel's button. It pays skill points either to learn the
 * selected skill at stored level 0 or to raise it one level, then recalculates hero stats,
 * refreshes the tree panel, plays a sound and posts event 1007. When the points fall short, it
 * asks the dialog manager to confirm buying the missing points instead.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.game.battle.BattleState;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.ObfuscatedInt;

class SkillLearnListener extends ClickListener {
	final SkillDetailPanel owner;
	SkillLearnListener(SkillDetailPanel panel){
		owner = panel;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y){
		Actor actor = event.getListenerActor();
		// The click sound plays on every click, even when nothing is learned.
		ServiceLocator.getInjector().getInstance(MusicManager.class).playClickSound();
		EventBus bus = null;
		if(actor == owner.pointButton && owner.selectedSkill != null){
			GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
			ObfuscatedInt skillLevel = profile.player.swordman.eskMap.get(owner.selectedSkill.id);
			if(skillLevel == null){
				int needPoint = owner.selectedSkill.levelupCosts[0].getValue();
				if(profile.player.swordman.spendSkPoint(needPoint)){
					// Stored level 0 marks the skill as learned at its first level; recalculation
					// runs after the map change, so it sees the new level.
					profile.player.swordman.eskMap.put(owner.selectedSkill.id,  new ObfuscatedInt(0));
					ServiceLocator.getInjector().getInstance(com.c.a.a.battle.HeroStateResolver.class).recalculate();
					// A leaf skill becomes active right away: type 1 as actAI, type 2 as actTrick.
					if(owner.selectedSkill.leaf){
						if(owner.selectedSkill.type == 1){
							profile.player.swordman.actAI = owner.selectedSkill.id;
						} else if(owner.selectedSkill.type == 2){
							profile.player.swordman.actTrick = owner.selectedSkill.id;
						}
					}
					owner.owner.refresh();
					ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_upgrade_two_punch_skill.mp3");
					bus = ServiceLocator.getInjector().getInstance(EventBus.class);
					bus.post(1007, null);
				} else {
					// Each missing point costs 20, so needing 5 with 2 on hand gives lack 3 and
					// cost 60. If lack is not positive, no dialog appears.
					int lack = needPoint - profile.player.swordman.getSkPoint();
					if(lack > 0){
						int cost = lack * 20;
						owner.owner.owner.showSimpleConfirm(BattleHelper.getFormattedText("tip_skill_point_no_enough", cost, needPoint),
								new SkillUpgradeTask(this, profile, cost, lack));
					}
				}
			} else {
				int learnLevel = skillLevel.getValue() + 1;
				// For example, with maxLevel 3 a stored 1 gives learnLevel 2, priced from
				// levelupCosts[2]; a stored 2 gives 3, and the click does nothing.
				if(learnLevel < owner.selectedSkill.maxLevel){
					int needPoint = owner.selectedSkill.levelupCosts[learnLevel].getValue();
					if(profile.player.swordman.spendSkPoint(needPoint)){
						skillLevel.increment(1);
						ServiceLocator.getInjector().getInstance(com.c.a.a.battle.HeroStateResolver.class).recalculate();
						owner.owner.refresh();
						ServiceLocator.getInjector().getInstance(MusicManager.class).playSound("sfx_upgrade_two_punch_skill.mp3");
						bus = ServiceLocator.getInjector().getInstance(EventBus.class);
						bus.post(1007, null);
					} else {
						int lack = needPoint - profile.player.swordman.getSkPoint();
						if(lack > 0){
							int cost = lack * 20;
							owner.owner.owner.showSimpleConfirm(BattleHelper.getFormattedText("tip_skill_point_no_enough", cost, needPoint),
									new SkillUnlockTask(this, profile, cost, lack));
						}
					}
				}
			}
		}
	}
}
