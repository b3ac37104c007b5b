/*
 * Handles a click on any summon card; one instance is shared by every card, and getListenerActor
 * identifies the clicked one. Nothing happens while input is blocked. An affordable card sends
 * message 51 with the cost, unit id, selected slot index and panel mode, then hides the tip.
 * Otherwise the insufficient-funds notice is shown.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameController;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.GameState;
import com.c.a.a.system.MessageEvent;
import com.game.data.HeroConfig;

class SummonPetListener extends ClickListener {
	final SummonPanel panel;

	SummonPetListener(SummonPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (!GameState.inputBlocked) {
			SummonCard clicked = (SummonCard) event.getListenerActor();
			HeroConfig pet = clicked.unit;
			GameProfile profile = ServiceLocator.injector().getInstance(GameProfile.class);
			// A cost equal to the current summon points is accepted.
			if (clicked.getCost() <= profile.player.getMoney()) {
				// A card without a unit sends 3000 as the id.
				final int id = pet == null ? 3000 : pet.monsterId;
				GameController gameController = ServiceLocator.injector().getInstance(GameController.class);
				MessageEvent message = MessageEvent.of(51);
				message.timestamp = clicked.getCost();
				message.count = id;
				message.slot = panel.selectedPet;
				message.amount = panel.mode;
				gameController.addSystem(message);
				panel.screen.hideTip();
			} else {
				panel.screen.getScreen().getApp().getUi().showInsufficientFunds();
			}
		}
	}
}
