/*
 * Table that holds the logo screen's content; its draw override only calls Table's own drawing.
 */
package com.game.screens;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

class LogoRoot extends Table {

	final LogoScreen owner;
	
	LogoRoot(LogoScreen owner) {
		this.owner = owner;
	}


	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

}
