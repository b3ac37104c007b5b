/*
 * Switches the panel's mode when one of its tabs is clicked, comparing the listener actor by
 * identity with both tabs; clicks from any other actor are ignored.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class SummonTabListener extends ClickListener {
	final SummonPanel panel;

	SummonTabListener(SummonPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		Actor actor = event.getListenerActor();
		if (actor == panel.normalTab) {
			panel.showNormalMode();
		} else if (actor == panel.sacrificeTab) {
			panel.showSacrificeMode();
		}
	}
}
