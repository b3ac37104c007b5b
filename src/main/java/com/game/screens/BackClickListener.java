/*
 * Click handler that closes its owning CreditsScreen by calling closeScreen() each time it is
 * clicked.
 */
package com.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class BackClickListener extends ClickListener {

	final CreditsScreen owner;
	
	BackClickListener(CreditsScreen owner) {
		this.owner = owner;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		owner.closeScreen();
	}

}
