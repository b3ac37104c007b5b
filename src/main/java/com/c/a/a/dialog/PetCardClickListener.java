/*
 * Handles a tap on a pet row in PetListDialog. Locked rows only play the null-click sound.
 * Unlocked rows play the click sound and request the server time; PetDateCallback completes the
 * selection once that time arrives.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;

class PetCardClickListener extends ClickListener {
	final PetListDialog list;

	PetCardClickListener(PetListDialog petListDialog) {
		list = petListDialog;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		PetRowView card = (PetRowView) event.getListenerActor();

		if (card.locked) {
			ServiceLocator.get().getInstance(MusicManager.class).playNullClickSound();
		} else {

			ServiceLocator.get()
					.getInstance(MusicManager.class).playClickSound();

			BattleHelper.requestServerTime(new PetDateCallback(this, card), true);

		}
	}

}
