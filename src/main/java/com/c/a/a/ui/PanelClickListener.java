/*
 * Listens on the panel's dim background. Once the orb is selected and more than 3 seconds have
 * passed, a tap anywhere closes the reward panel.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class PanelClickListener extends ClickListener {
	final RewardPanel owner;

	PanelClickListener(RewardPanel owner) {
		this.owner = owner;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (!owner.dismissed && owner.selected && owner.holdTime > 3) {
			owner.holdTime = 0;
			owner.infoPanel.setVisible(false);
			owner.close();
		}
	}
}
