/*
 * Lays out one row of the gift box dialog. An icon sits on the left, the title is stacked above
 * the description in an inner table, and the price label sits on the right. All the text is passed
 * in already localized and formatted.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;

class RewardRow extends Table {
	final ForeignGiftBoxDialog dialog;
	Image icon;
	Label titleLabel;
	Label descLabel;
	Label valueLabel;
	
	public RewardRow(ForeignGiftBoxDialog dialog, Drawable icon, String title, String desc, String value) {
		this.dialog = dialog;
		AssetLoader res = ServiceLocator.getInjector().getInstance(AssetLoader.class);
		
		defaults().space(3);
		// Scaling.fit keeps the icon's aspect ratio inside the fixed 30 by 30 cell.
		add(this.icon = new Image(icon, Scaling.fit)).size(30).padLeft(25).padRight(15);
		
		Table t = new Table();
		t.defaults().space(7).left();
		t.add(titleLabel = new Label(title, res.getMediumLabelStyle()));
		titleLabel.setFontScale(0.8f);
		titleLabel.setColor(Color.valueOf("fcc41f"));
		
		t.row();
		t.add(descLabel = new Label(desc, res.getMediumLabelStyle()));
		descLabel.setFontScale(0.8f);
		
		// Only the text column expands, so the icon and price keep their natural widths at the
		// row's edges.
		add(t).expandX().center().left().padLeft(15);
		add(valueLabel = new Label(value, res.getMediumLabelStyle())).padRight(20);
		valueLabel.setFontScale(0.8f);
	}
	
}
