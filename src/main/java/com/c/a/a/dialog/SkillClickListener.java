/*
 * Equips the gem from SkillPickerDialog's filter on the tapped card's target, then closes the
 * dialog and refreshes the stage select dialog. The type of the card's user object picks the
 * target. A HeroConfig fills petEquiped under its monsterId, a PetLevel sets heroEquiped, and a
 * HeroLevelInfo sets swordmanEquiped.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.battle.GemPowerManager;
import com.game.data.HeroConfig;
import com.game.data.HeroLevelInfo;
import com.game.data.PetLevel;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;

class SkillClickListener extends ClickListener {
	final SkillPickerDialog dialog;

	SkillClickListener (SkillPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void clicked (InputEvent event, float x, float y) {
		DragonInfoCard slot = (DragonInfoCard)event.getListenerActor();
		Object data = slot.getUserObject();

		// A card without data equips nothing but still plays the click sound, hides the dialog,
		// refreshes the stage select dialog and posts event 1007.
		if (data != null) {
			GameProfile profile = ServiceLocator.getInjector().getInstance(GameProfile.class);
			
			if (data instanceof HeroConfig) {
				HeroConfig info = (HeroConfig)data;
				// filter must already be set through setFilter, since its gemId is read here.
				profile.player.gemForge.petEquiped.put(info.monsterId, dialog.filter.gemId);
			} else if (data instanceof PetLevel) {
				profile.player.gemForge.heroEquiped = dialog.filter.gemId;
			} else if (data instanceof HeroLevelInfo) {
				profile.player.gemForge.swordmanEquiped = dialog.filter.gemId;
			}
			
			ServiceLocator.getInjector().getInstance(GemPowerManager.class).refreshAll();
		}

		ServiceLocator.getInjector().getInstance(MusicManager.class).playClickSound();
		
		dialog.hide();
		dialog.screen.stageSelectDialog.refreshAll();
		
		ServiceLocator.getInjector().getInstance(EventBus.class).post(1007, null);
		
	}
}
