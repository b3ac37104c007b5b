/*
 * Handles taps on the reward orb while the panel is not dismissed. The first tap selects the orb,
 * restarts the hold timer and shows the info panel. A later tap closes the panel only once
 * holdTime, added up each frame in RewardPanel.act, passes 3.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class OrbClickListener extends ClickListener {
	final RewardPanel owner;

	OrbClickListener(RewardPanel owner) {
		this.owner = owner;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		Actor ame = event.getListenerActor();
		if (!owner.dismissed && ame == owner.orbButton) {
			if (!owner.selected) {
				owner.holdTime = 0;
				owner.selected = true;
				owner.infoPanel.setVisible(true);
			} else if (owner.holdTime > 3) {
				owner.holdTime = 0;
				owner.infoPanel.setVisible(false);
				owner.close();
			}
		}
	}
}
