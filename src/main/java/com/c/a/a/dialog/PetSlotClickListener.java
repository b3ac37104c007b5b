/*
 * Applies a tapped pet card in PetSlotPickerDialog to the player profile. The card's user object,
 * set by SkillCard.bind, gives the HeroConfig. The dialog's pickMode and slotIndex choose which
 * profile field is written. Event 1007 is posted last on every path.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.ModeFlags;
import com.game.data.HeroConfig;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class PetSlotClickListener extends ClickListener {
	final PetSlotPickerDialog dialog;

	PetSlotClickListener (PetSlotPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void clicked (InputEvent event, float x, float y) {
		HeroConfig data = (HeroConfig)event.getListenerActor().getUserObject();
		GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
		// In foreign land the alternate slot fields ending in 2 are written instead; for example,
		// slotIndex 2 there sets middleSlot2.
		boolean doubleSlotAllowed = profile.player.inForeignLand;

		if (dialog.pickMode == 1) {
			switch (dialog.slotIndex) {
			case -1:
				profile.player.flameModel.currentId = data.monsterId;
				if(dialog.screen.dragonInfoDialog != null)
				{
					dialog.screen.dragonInfoDialog.refresh();
				}
				break;
			case 1:
				if (doubleSlotAllowed) {
					profile.player.topSlot2 = data.monsterId;
				} else {
					profile.player.topSlot = data.monsterId;
				}
				break;

			case 2:
				if (doubleSlotAllowed) {
					profile.player.middleSlot2 = data.monsterId;	
				} else {
					profile.player.middleSlot = data.monsterId;
				}
				break;

			case 3:
				if (doubleSlotAllowed) {
					profile.player.bottomSlot2 = data.monsterId;	
				} else {
					profile.player.bottomSlot = data.monsterId;
				}
				break;

			default:
				break;
			}
			// Flag 32 is added right after this check, so the stage select dialog is hidden only
			// on the first assignment.
			if (!ModeFlags.hasFlag(32)) {
				dialog.screen.stageSelectDialog.hide();
			}
			ModeFlags.addFlag(32);
			ModeFlags.clearMode();

			dialog.screen.getGameApp().getGameData().saveProfile();
			
			dialog.hide();

			dialog.screen.stageSelectDialog.refreshAll();

		}
		else if (dialog.pickMode == 2) {
			// Mode 2 changes only the current flame pet and, unlike mode 1, does not save the
			// profile here.
			profile.player.flameModel.currentId = data.monsterId;
			dialog.hide();
			if (dialog.screen.dragonInfoDialog != null) {
				dialog.screen.dragonInfoDialog.refresh();
			}
		}

		ServiceLocator.getInjector().getInstance(EventBus.class).post(1007, null);
	}
}
