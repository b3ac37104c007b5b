/*
 * On each click of the mode checkbox group, stores the name-input mode in GameProfile: 2 if the
 * box is checked, otherwise 1. NameFieldClickListener opens its text dialog when the mode is 1 (or
 * debug is on).
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.framework.core.service.ServiceLocator;

class SwitchModeClickListener extends ClickListener {
	final HeroNameDialog dialog;

	SwitchModeClickListener(HeroNameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		GameProfile userData = ServiceLocator.get().getInstance(GameProfile.class);
		userData.inputType = (this.dialog.switchModeCheck.isChecked() ? 2 : 1);
	}
}
