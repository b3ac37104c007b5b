/*
 * An animated backdrop with a black fill, three blurred lights drifting diagonally, and a tiled
 * foreground on top. Each light has its own velocity pair, which its respawn method sets. Every
 * frame, act moves each light by its velocity times delta. Once a light has passed its far side
 * and left the screen vertically, it is respawned at a new random start with a new random speed
 * and angle. Lights 1 and 2 travel left to right, and light 3 travels right to left at lower
 * speeds.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.core.GameConfig;
import com.game.screens.GameScreen;
import com.c.a.a.assets.AssetLoader;

public class MovingLightBackground extends WidgetGroup {

	GameScreen screen;
	Image light1, light2, light3;
	/**
	 * Velocities are in units per second; act multiplies them by the frame delta.
	 */
	float velX1, velY1, velX2, velY2, velX3, velY3;

	public MovingLightBackground(GameScreen screen) {
		this.screen = screen;
		this.setSize(GameConfig.width, GameConfig.height);
		this.buildLayers();
	}

	private void buildLayers() {
		AssetLoader as = ServiceLocator.get().getInstance(AssetLoader.class);
		Skin skin = as.getSkin();
		TextureAtlas atlas = as.getAtlas("pack/stuff.atlas");
		Image black = new Image(skin.newDrawable("color_black"));
		black.setFillParent(true);
		black.setTouchable(Touchable.disabled);
		this.addActor(black);

		// The lights are added after the black fill and before the foreground, so they draw
		// between the two layers.
		light1 = new Image(new TextureRegionDrawable(atlas.findRegion("light_blur")));
		light1.pack();
		this.addActor(light1);

		light2 = new Image(new TextureRegionDrawable(atlas.findRegion("light_blur")));
		light2.pack();
		this.addActor(light2);

		light3 = new Image(new TextureRegionDrawable(atlas.findRegion("light_blur")));
		light3.pack();
		this.addActor(light3);
		
		Image fore = new Image(new TiledDrawable(atlas.findRegion("game_top_bgd")));
		fore.setFillParent(true);
		fore.setTouchable(Touchable.disabled);
		this.addActor(fore);

		respawnLight1();
		respawnLight2();
		respawnLight3();
	}

	private void respawnLight1() {
		// The light starts this far beyond the edge, its larger side, so it begins fully off
		// screen. The floor of 1 keeps a zero-sized image off the edge as well.
		float leng = Math.max(light1.getWidth(), light1.getHeight());
		leng = Math.max(leng, 1f);
		float x, y, angle;
		// For a top start with random 30, the angle is -30 degrees. At speed 400 that gives velX
		// of about 346 and velY of -200, so the light runs down and to the right. A bottom start
		// uses +20 to 45 degrees and rises instead.
		if (MathUtils.randomBoolean()) {
			angle = -MathUtils.random(20, 45) * MathUtils.degreesToRadians;
			x = -leng;
			y = leng + GameConfig.height;
		} else {
			angle = MathUtils.random(20, 45) * MathUtils.degreesToRadians;
			x = -leng;
			y = -leng;
		}
		float linVel = MathUtils.random(300, 600);
		this.velX1 = linVel * MathUtils.cos(angle);
		this.velY1 = linVel * MathUtils.sin(angle);
		light1.setPosition(x, y);
	}

	private void respawnLight2() {
		float leng = Math.max(light2.getWidth(), light2.getHeight());
		leng = Math.max(leng, 1f);
		float x, y, angle;
		if (MathUtils.randomBoolean()) {
			angle = -MathUtils.random(20, 45) * MathUtils.degreesToRadians;
			// An extra random 50 to 200 on each axis pushes light2's start further out than
			// light1's, which varies the moment it enters.
			x = -leng - MathUtils.random(50, 200);
			y = leng + GameConfig.height + MathUtils.random(50, 200);
		} else {
			angle = MathUtils.random(20, 45) * MathUtils.degreesToRadians;
			x = -leng - MathUtils.random(50, 200);
			y = -leng - MathUtils.random(50, 200);
		}
		float linVel = MathUtils.random(300, 600);
		this.velX2 = linVel * MathUtils.cos(angle);
		this.velY2 = linVel * MathUtils.sin(angle);
		light2.setPosition(x, y);
	}

	private void respawnLight3() {
		float leng = Math.max(light3.getWidth(), light3.getHeight());
		leng = Math.max(leng, 1f);
		float x, y, angle;
		if (MathUtils.randomBoolean()) {
			// Angles of 120 to 150 degrees have a negative cosine, so light3 moves left from
			// beyond the right edge. The sign of the angle again chooses downward from the top or
			// upward from the bottom.
			angle = -MathUtils.random(120, 150) * MathUtils.degreesToRadians;
			x = GameConfig.width + leng + MathUtils.random(50, 200);
			y = leng + GameConfig.height + MathUtils.random(50, 200);
		} else {
			angle = MathUtils.random(120, 150) * MathUtils.degreesToRadians;
			x = GameConfig.width + leng + MathUtils.random(50, 200);
			y = -leng - MathUtils.random(50, 200);
		}
		float linVel = MathUtils.random(100, 300);
		this.velX3 = linVel * MathUtils.cos(angle);
		this.velY3 = linVel * MathUtils.sin(angle);
		light3.setPosition(x, y);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		light1.moveBy(velX1 * delta, velY1 * delta);
		light2.moveBy(velX2 * delta, velY2 * delta);
		light3.moveBy(velX3 * delta, velY3 * delta);
		float w, h;
		w = light1.getWidth();
		h = light1.getHeight();
		// A light is respawned only when it is past the far side and also above or below the
		// screen. A light that leaves sideways while still in vertical range keeps moving, and its
		// angle of at least 20 degrees carries it out vertically. All three checks use light1's
		// width and height as margins.
		if (light1.getX() > GameConfig.width + w && (light1.getY() < -h || light1.getY() > GameConfig.height + h)) {
			this.respawnLight1();
		}
		
		if (light2.getX() > GameConfig.width + w && (light2.getY() < -h || light2.getY() > GameConfig.height + h)) {
			this.respawnLight2();
		}

		// Light3 moves left, so its exit test checks x below -w instead.
		if (light3.getX() < -w && (light3.getY() < -h || light3.getY() > h + GameConfig.height)) {
			this.respawnLight3();
		}
	}
	
}
