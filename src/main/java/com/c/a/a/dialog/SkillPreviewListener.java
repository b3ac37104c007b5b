/*
 * Badge click handler: looks up the badge of the owner dialog's current dragon by monsterId and
 * asks the outer owner to show its detail.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.framework.core.service.ServiceLocator;

class SkillPreviewListener extends ClickListener {
	final SkillInfoPanel panel;

	SkillPreviewListener(SkillInfoPanel panel) {
		this.panel = panel;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		PetSkill skill = ServiceLocator.getInjector().getInstance(
				GameProfile.class).badges.get(panel.owner.dragon.monsterId);
		panel.owner.owner.showBadgeDetail(skill);
	}
}
