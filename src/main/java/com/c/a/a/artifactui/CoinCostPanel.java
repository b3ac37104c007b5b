/*
 * Shows a coin icon and a cost text on a background that swaps between green, gray and purple
 * drawables, and the table is passed to UiUtils.makeButton. The three backgrounds are built once
 * in the constructor, so setHighlighted and setRareBackground only exchange references.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.HitTarget;

class CoinCostPanel extends Table implements HitTarget {
	Image coinIcon;
	Label costLabel;
	boolean highlighted;
	Drawable normalBackground;
	Drawable grayBackground;
	Drawable rareBackground;
	final SummonPanel summonPanel;

	public CoinCostPanel(SummonPanel summonPanel) {
		super();
		this.summonPanel = summonPanel;
		AssetLoader assets = ServiceLocator.injector().getInstance(AssetLoader.class);
		Skin skin = assets.getSkin();
		normalBackground = UiUtils.fitDrawable(skin.newDrawable("levelup_green"));
		grayBackground = UiUtils.fitDrawable(skin.newDrawable("levelup_gray"));
		rareBackground = UiUtils.fitDrawable(skin.newDrawable("levelup_purple"));
		setBackground(normalBackground);
		add(coinIcon = new Image(skin.getDrawable("coin"), Scaling.fit)).size(15).padLeft(5);
		// The 1000 text is a placeholder until setCost replaces it.
		add(costLabel = new Label("1000", new Label.LabelStyle(assets.getSysSmallFont(), Color.WHITE)))
				.width(70);
		// Alignment 1 centres the cost inside its 70-unit cell.
		costLabel.setAlignment(1);
		row();
		UiUtils.makeButton(this);
	}

	@Override
	public Rectangle getBounds() {
		return UiUtils.getBounds((Actor) this);
	}

	public void setCost(String text) {
		costLabel.setText(text);
	}

	public void setHighlighted(boolean highlighted) {
		// Highlighting shows the gray background. Either value replaces a background set by
		// setRareBackground, and that method leaves the highlighted flag unchanged.
		this.highlighted = highlighted;
		setBackground(highlighted ? grayBackground : normalBackground);
	}

	@Override
	public boolean handleInput(InputEvent event, int pointer) {
		// Returning false reports the input as not handled.
		return false;
	}

	public void setRareBackground() {
		setBackground(rareBackground);
	}
}
