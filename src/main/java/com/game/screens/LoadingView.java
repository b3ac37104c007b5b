/*
 * Builds the loading layout: a centred column 600 px wide, holding the loading logo above a thin
 * horizontal progress bar, inside a table that fills the screen. LoadingScreen sets progressBar's
 * value on each frame.
 */
package com.game.screens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar.ProgressBarStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.engine.base.scene.Layer;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.privodex.game.core.GameConfig;

class LoadingView extends Layer {

	ProgressBar progressBar;
	
	final LoadingScreen owner;
	
	public LoadingView(LoadingScreen owner) {
		this.owner = owner;

		setSize(GameConfig.width, GameConfig.height);
		
		AssetLoader assets = ServiceLocator.instance().getInstance(AssetLoader.class);
		
		Table fill = new Table();
		fill.setFillParent(true);
		
		Table center = new Table();
		Texture gameLogoTexture = new Texture("textures/loading.png");
		center.add(new Image(gameLogoTexture)).expandX().center();
		center.row();

		// Both nine-patches have 1 px borders, so the plain white and gray textures stretch to any
		// bar size; knobBefore draws the filled part to the left of the value.
		NinePatch progressTex = new NinePatch(assets.getWhiteTexture(), 1, 1, 1, 1);
		NinePatch backgroundTex = new NinePatch(assets.getGrayTexture(), 1, 1, 1, 1);
		ProgressBarStyle style = new ProgressBarStyle();
		style.background = new NinePatchDrawable(backgroundTex);
		style.knobBefore = new NinePatchDrawable(progressTex);
		// The bar shows half full until LoadingScreen first sets its value.
		progressBar = new ProgressBar(0, 1, 0.01f, false, style);
		progressBar.setValue(0.5f);
		center.add(progressBar).expandX().fillX().height(10.0f).padTop(10.0f);
		
		fill.add(center).width(600.0f).center();
		
		addActor(fill);
		
	}

}
