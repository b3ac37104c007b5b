/*
 * Handles a tap on a PetCardView in PetPickerDialog, reading the pet from the user object that
 * setPet stored. If the swordman's prestige is below the pet's unlock prestige, it shows a tip
 * naming the required prestige. Otherwise it makes the pet current, closes the dialog, refreshes
 * the farming panel and posts event 1007.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.game.data.HeroConfig;

class PetClickListener extends ClickListener {
	final PetPickerDialog dialog;

	PetClickListener(PetPickerDialog petPickerDialog) {
		dialog = petPickerDialog;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		HeroConfig pet = (HeroConfig) event.getListenerActor().getUserObject();

		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		if (profile.player.swordman.getPrestige() < pet.unlockPrestige) {
			BattleHelper.showTip(BattleHelper.getFormattedText(
					"tip_pet_unlock_at_swordman_prestige", pet.unlockPrestige));
		} else {
			profile.player.flameModel.currentId = pet.monsterId;
			dialog.hide();

			// The farming panel is refreshed only when the screen has one.
			if (dialog.screen.farmingPanel != null) {
				dialog.screen.farmingPanel.refresh();
			}

			ServiceLocator.get().getInstance(EventBus.class)
					.post(1007, null);
		}
	}

}
