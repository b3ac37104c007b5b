/*
 * Plays the click sound and opens the courage wand page from the hero stats dialog.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.MusicManager;

class WandClickListener extends ClickListener {
	final HeroStatsDialog owner;
	private final GameProfile player;
	
	WandClickListener(HeroStatsDialog owner, GameProfile player) {
		this.owner = owner;
		this.player = player;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		ServiceLocator.getInjector().getInstance(MusicManager.class).playClickSound();
		// Passes the opposite of the wand's current active state, with false as the second
		// argument.
		owner.screen.showWandPage(!player.player.isCourageWandActive(), false);
	}
}
