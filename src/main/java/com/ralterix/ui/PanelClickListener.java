/*
 * One click listener shared by both skill cards. It plays the click sound for any click, then
 * opens the two-punch or extend-skill screen depending on which card was the listener actor.
 */
package com.ralterix.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.MusicManager;
import com.framework.core.service.ServiceLocator;

class PanelClickListener extends ClickListener {
	final UpgradePanel panel;
	
	 PanelClickListener(UpgradePanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		Actor actor = event.getListenerActor();
		ServiceLocator.instance().getInstance(MusicManager.class).playClickSound();
		if (actor == panel.firstSkillCard) {
			panel.owner.getGame().openTwoPunch();
		} else if (actor == panel.secondSkillCard) {
			panel.owner.getGame().openExtendSkill();
		}
	}
}
