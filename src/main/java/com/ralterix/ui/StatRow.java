/*
 * A single stat line: an icon, then a background strip with the title, the current value, an arrow
 * image and the next-level value. HeroUpgradePanel builds one each for HP and damage and later
 * calls setValues to rewrite the two value labels. The fixed widths keep values from different
 * rows lined up in columns.
 */
package com.ralterix.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.privodex.game.security.UiUtils;
import com.framework.core.service.ServiceLocator;

class StatRow extends Table {
	final HeroUpgradePanel panel;
	Image icon;
	Label titleLabel;
	Label currentLabel;
	Label nextLabel;
	
	public StatRow(HeroUpgradePanel panel, Drawable drawable, String title, String current, String next) {
		super();
		this.panel = panel;
		
		AssetLoader al = ServiceLocator.instance().getInstance(AssetLoader.class);
		Skin skin = al.getSkin();

		// The icon is fitted into a 38 px square, keeping its aspect ratio.
		add(icon = new Image(drawable, Scaling.fit)).size(38).center();
		
		Table table = new Table();
		table.defaults().space(6);
		table.setBackground(UiUtils.wrap(skin.newDrawable("hpdmg_bg")));
		table.add(titleLabel = new Label(title, al.getMediumLabelStyle())).padLeft(25).center().padRight(10).width(50);
		titleLabel.setAlignment(Align.center);
		
		table.add(currentLabel = new Label(current, al.getMediumLabelStyle())).width(110);
		currentLabel.setFontScale(0.8f);
		currentLabel.setAlignment(Align.center);
		table.add(new Image(skin.getDrawable("icon_next_lv"))).pad(2).padBottom(-2);
		table.add(nextLabel = new Label(next, al.getMediumLabelStyle())).width(110);
		nextLabel.setFontScale(0.8f);
		nextLabel.setAlignment(Align.center);
		
		// The trailing empty cell takes up the spare width, so the labels stay packed to the left
		// of the strip.
		table.add().expandX();
		add(table).padLeft(10).expand().fill();
	}
	
	/**
	 * Only the two value labels change; the title and icon stay as built.
	 */
	public void setValues(String current, String next) {
		currentLabel.setText(current);
		nextLabel.setText(next);
	}
}
