/*
 * Ends the flash: it clears LogoScreen's flashActor so that later onShow calls use the shorter
 * delays, then removes the image.
 */
package com.game.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

class FlashRemoveRunnable implements Runnable {

	final FlashActor owner;
	private final Image image;
	
	FlashRemoveRunnable(FlashActor owner, Image image) {
		this.owner = owner;
		this.image = image;
	}

	@Override
	public void run() {
		owner.owner.flashActor = null;
		image.remove();
	}

}
