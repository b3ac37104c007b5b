/*
 * Full-screen layer that shows the flash region using Scaling.fill. After 7 s, FlashRemoveRunnable
 * removes the image and clears LogoScreen's flashActor field.
 */
package com.game.screens;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.engine.base.scene.Layer;
import com.privodex.game.core.GameConfig;

class FlashActor extends Layer {
	
	final LogoScreen owner;
	
	public FlashActor(LogoScreen owner, TextureRegion flashRegion) {
		this.owner = owner;
		
		setSize(GameConfig.width, GameConfig.height);
		Image flashImage = new Image(flashRegion);
		flashImage.setScaling(Scaling.fill);
		flashImage.setSize(GameConfig.width, GameConfig.height);
		
		addActor(flashImage);
		
		// Only the image is removed after the delay; this layer stays on the scene.
		flashImage.addAction(Actions.sequence(Actions.delay(7.0f), Actions.run(new FlashRemoveRunnable(this, flashImage))));
	}

}
