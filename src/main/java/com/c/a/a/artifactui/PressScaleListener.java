/*
 * Click listener that gives a HeroInfoPanel press feedback: it shrinks the panel to 90% around its
 * center while pressed and restores full size on release.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class PressScaleListener extends ClickListener {
	final HeroInfoPanel panel;
	PressScaleListener(HeroInfoPanel heroInfoPanel) {
		super();
		this.panel = heroInfoPanel;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// When ClickListener rejects the touch, the panel is not scaled.
		if (!super.touchDown(event, x, y, pointer, button)) return false;
		panel.setOrigin(panel.getWidth()/2, panel.getHeight()/2);
		panel.setScale(0.9f);
		return true;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		panel.setScale(1);
		super.touchUp(event, x, y, pointer, button);
	}

}
