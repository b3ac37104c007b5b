/*
 * A single click handler shared by the dragon dialog's copy and battle buttons, which it tells
 * apart by the actor the listener is attached to. Copy opens the pet slot picker with -1. Battle
 * flips the player's assistantBattle flag, then refreshes this dialog and, if it exists, the stage
 * select dialog so both show the new state.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;

class DragonInfoClickListener extends ClickListener {

	final DragonInfoDialog owner;

	DragonInfoClickListener(DragonInfoDialog owner) {
		this.owner = owner;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		Actor listenerActor = event.getListenerActor();
		ServiceLocator.get().getInstance(MusicManager.class).playClickSound();
		if(listenerActor == this.owner.copyButton) {
			this.owner.screen.showPetSlotPicker(-1);
		} else if(listenerActor == this.owner.battleButton) {
			GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
			profile.player.assistantBattle = !profile.player.assistantBattle;
			this.owner.refresh();
			if(this.owner.screen.stageSelectDialog != null) {
				this.owner.screen.stageSelectDialog.refresh();
			}
		}

	}
}
