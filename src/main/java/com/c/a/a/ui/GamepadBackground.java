/*
 * A full-screen layer that shows the gamepad texture stretched over the whole game area. Its
 * GamepadImage child closes the pause on Back or Escape by calling the HudManager's hidePause.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.privodex.game.core.GameConfig;
import com.privodex.game.widget.Marker;
import com.c.a.a.assets.HudManager;

public class GamepadBackground extends WidgetGroup implements Marker {

	HudManager screen;
	Image gamepad;
	
	public GamepadBackground(HudManager screen) {
		this.screen = screen;
		this.buildGamepad();
		this.setSize(GameConfig.width, GameConfig.height);
	}
	
	private void buildGamepad() {
		Texture texture = new Texture(Gdx.files.internal("textures/gamepad.png"));
		// With setFillParent the image takes the group's size, which the constructor sets to
		// GameConfig.width by GameConfig.height. Scaling.fill keeps the texture's aspect ratio
		// while covering all of that area.
		gamepad = new GamepadImage(this, new TextureRegionDrawable(new TextureRegion(texture)), Scaling.fill);
		gamepad.setFillParent(true);
		this.addActor(gamepad);
	}
}
