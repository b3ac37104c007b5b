/*
 * Click handler on a skill panel's preview button that asks the owning dialog's info panel to play
 * the skill.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class BadgeClickListener extends ClickListener {
	final SkillInfoPanel panel;

	BadgeClickListener(SkillInfoPanel panel) {
		this.panel = panel;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		panel.owner.infoPanel.playSkill();
	}
}
