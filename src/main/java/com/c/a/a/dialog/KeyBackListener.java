/*
 * Closes a MagicChestDialog when the Android back key is released and consumes that event. Every
 * other key goes to the default InputListener handling.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class KeyBackListener extends InputListener {
	final MagicChestDialog dialog;
	
	KeyBackListener (MagicChestDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public boolean keyUp (InputEvent event, int keycode) {
		if (keycode == Keys.BACK) {
			dialog.hide();
			return true;
		}
		return super.keyUp(event, keycode);
	}
}
