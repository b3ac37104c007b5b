/*
 * Handles a tap on a slot in the orb picker. It plays the click sound, and if the slot holds an
 * orb, it equips that orb at the dialog's chosen slot index. It then closes the dialog, refreshes
 * the stage select dialog and posts event 1007.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.game.data.Tower;

class OrbClickListener extends ClickListener {
	final OrbPickerDialog dialog;

	OrbClickListener(OrbPickerDialog orbPickerDialog) {
		dialog = orbPickerDialog;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		Tower tower = ((PetSlot) event.getListenerActor()).getPet();

		ServiceLocator.get().getInstance(MusicManager.class)
				.playClickSound();

		// A slot with no orb only plays the sound.
		if (tower != null) {
			/* put the orb into the slot */
			ServiceLocator.get().getInstance(GameProfile.class).player.equippedOrbs
					.set(dialog.slotIndex, tower.id);

			dialog.hide();
			dialog.screen.stageSelectDialog.refresh();
			ServiceLocator.get().getInstance(EventBus.class)
					.post(1007, null);
		}
	}

}
