/*
 * Handles clicks in the skill tree. A click on a SkillNodeWidget shows that skill's details, and
 * if the skill is a learned leaf it also becomes the active AI (type 1) or trick (type 2) skill
 * and the list is updated. A click on any other actor clears the detail panel back to its
 * introduction.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.security.ObfuscatedInt;

class SkillSelectListener extends ClickListener {
	final SkillTreePanel owner;
	SkillSelectListener(SkillTreePanel si){
		owner = si;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y){
		Actor actor = event.getListenerActor();
		ServiceLocator.getInjector().getInstance(MusicManager.class).playClickSound();
		if(actor instanceof SkillNodeWidget){
			GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
			SkillNodeWidget widget = (SkillNodeWidget)actor;
			if(widget.skill.leaf){
				ObfuscatedInt lv = profile.player.swordman.eskMap.get(widget.skill.id);
				// An unlearned leaf is only shown, never activated.
				if(lv != null){
					if(widget.skill.type == 1){
						profile.player.swordman.actAI = widget.skill.id;
					} else if(widget.skill.type == 2){
						profile.player.swordman.actTrick = widget.skill.id;
					}
					owner.skillList.update();
				}
			}
			owner.skillDetail.setSkill(widget.skill);
		} else {
			owner.skillDetail.setSkill(null);
		}
	}
}
