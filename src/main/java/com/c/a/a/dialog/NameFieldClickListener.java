/*
 * When the name field is tapped, opens the platform's text input dialog, but only if the profile's
 * input type is 1 or debug is on. NameInputCallback and NameInputRunnable write the typed text
 * back into the field.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;

class NameFieldClickListener extends ClickListener {
	final HeroNameDialog dialog;

	NameFieldClickListener(HeroNameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		if (profile.inputType == 1 || DebugFlags.enabled) {
			// open the platform text input, the result is copied into the text field
			String text = this.dialog.nameField.getText();
			// An empty or blank field falls back to the field's hint text, which becomes the
			// dialog's hint.
			if (text == null || text.trim().length() == 0) {
				text = this.dialog.nameField.getMessageText();
			}

			// Moves keyboard focus off the text field to the confirm button while the platform
			// dialog is open.
			this.dialog.nameField.getStage().setKeyboardFocus(this.dialog.confirmButton3);
			Gdx.input.getTextInput(new NameInputCallback(this), BattleHelper.getLocalizedText("text_input"), this.dialog.nameField.getText(), text);
		}
	}
}
