/*
 * Row showing a resource icon, a right-aligned count and an add button on a shaded background. The
 * owning screen supplies the add button's action through setAction and updates the text through
 * setCount. The add button handles Escape and Back itself by asking the screen to confirm exit.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.UiUtils;

class CounterRow extends Table {

	final TopBar screen;
	
	Image icon;
	Image addButton;
	Label countLabel;
	
	public CounterRow(TopBar screen, Drawable resicon) {
		this.screen = screen;
		
		AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
		Skin skin = assets.getSkin();
		
		setBackground(UiUtils.createBackground(skin.newDrawable("shadow_bg")));
		
		add(icon = new Image(resicon, Scaling.fit)).size(27).pad(5, 10, 5, 5);
		add(countLabel = new Label("0", assets.getMediumLabelStyle())).size(100, 40);
		countLabel.setAlignment(Align.right);
		countLabel.setFontScale(0.8f);
		// Passing this row lets the button reach the screen for its exit confirmation.
		add(addButton = new BackAwareAddButton(this, skin.getDrawable("ic_btn_add"))).pad(0, 10, 0, 10);
		
		BattleHelper.addClickListener(addButton);
	}
	
	/**
	 * Each distinct listener is added alongside earlier ones rather than replacing them.
	 */
	public void setAction(EventListener listener) {
		addButton.addListener(listener);
	}
	
	public void setIcon(Drawable drawable) {
		icon.setDrawable(drawable);
	}
	
	public void setCount(String text) {
		countLabel.setText(text);
	}
}
