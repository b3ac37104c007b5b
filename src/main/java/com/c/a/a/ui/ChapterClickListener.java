/*
 * Handles clicks on the endless dialog's start, decrease and increase buttons. One listener
 * instance is shared by all three, and it tells them apart by comparing the listener actor with
 * the dialog's fields. Every click plays the click sound first. Start is gated by the profile's
 * endless-mode time and then by empty gem forge slots before it reaches the dialog's confirmStart.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.BattleHelper;
import com.game.data.StoreItem;
import com.framework.core.service.ServiceLocator;

class ChapterClickListener extends ClickListener {
	final EndlessDialog owner;

	ChapterClickListener(EndlessDialog owner) {
		this.owner = owner;
	}

	@Override
	public void clicked(InputEvent aEvent, float x, float y) {
		Actor actor = aEvent.getListenerActor();
		ServiceLocator.get().getInstance(MusicManager.class).playClickSound();
		if (actor == owner.startButton) {
			GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
			// With no endless-mode time left, the item detail view opens with a null item instead
			// of starting.
			if (!profile.player.hasEndlessModelTime()) {
				owner.dialogManager.showItemDetail((StoreItem)null);
			} else if (profile.player.gemForge.hasEmptySlot()) {
				owner.dialogManager.showSimpleConfirm(BattleHelper.getLocalizedText("tip_forge_slot_empty"), new ClearSlotRunnable(this, profile));
			} else {
				owner.confirmStart();
			}
		} else if (actor == owner.decreaseButton) {
			// Slider.setValue clamps to the slider's range, so stepping past either end leaves the
			// value unchanged. A real change fires SliderChangeListener.
			owner.slider.setValue(owner.slider.getValue() - 1);
		} else if (actor == owner.increaseButton) {
			owner.slider.setValue(owner.slider.getValue() + 1);
		}
	}
}
