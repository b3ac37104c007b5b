/*
 * Button-like panel with a title row above a coin icon and price, backed by six background
 * drawables built once and swapped by setters. setSelected derives the title color and the
 * background from two flags: selected gives gray, otherwise highlighted gives red, otherwise
 * normal. The plain background setters overwrite this without touching either flag. Transform is
 * enabled so ButtonPressListener can scale the button from its center, and handleInput always
 * returns false.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.AssetLoader;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.security.UiUtils;

public class PriceButton extends Table implements HitTarget {

	public PriceButton() {
		AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
		Skin skin = assets.getSkin();

		// Each newDrawable call gives this button its own drawable instances rather than the
		// skin's shared ones.
		bgNormal = UiUtils.prepareDrawable(skin.newDrawable("btn_lv_up"));
		bgGray = UiUtils.prepareDrawable(skin.newDrawable("btn_bg_gray"));
		bgRed = UiUtils.prepareDrawable(skin.newDrawable("btn_bg_red"));
		bgGreen = UiUtils.prepareDrawable(skin.newDrawable("btn_bg_green"));
		bgPurple = UiUtils.prepareDrawable(skin.newDrawable("btn_bg_purple"));
		bgYellow = UiUtils.prepareDrawable(skin.newDrawable("btn_bg_yellow"));

		setBackground(bgNormal);

		titleLabel = new Label("level up", assets.getMediumLabelStyle());

		// The title cell is a fixed 160 wide with centered text; the coin and price sit centered
		// in a nested table on the row below.
		add(titleLabel).width(160).center().expand().padTop(8);
		titleLabel.setColor(GOLD);
		titleLabel.setAlignment(Align.center);
		row();
		Table t = new Table();

		coinIcon = new Image(skin.getDrawable("coin"), Scaling.fit);
		t.add(coinIcon).padRight(8).size(24);

		priceLabel = new Label("100000", assets.getMediumLabelStyle());
		priceLabel.setFontScale(0.9f);
		t.add(priceLabel);
		add(t).expand().center().padBottom(8);

		// Without transform, Table would not apply the scale that ButtonPressListener sets.
		setTransform(true);
		UiUtils.enableHitArea(this);
		addListener(new ButtonPressListener(this));
	}

	@Override
	public Rectangle getBounds() {
		return UiUtils.getBounds(this);
	}

	public void setTitleScale(float scale) {
		titleLabel.setFontScale(scale);
	}

	public void setTitleColor(Color color) {
		titleLabel.setColor(color);
	}

	public void setCoinIcon(Drawable drawable) {
		coinIcon.setDrawable(drawable);
	}

	public void setTitle(String text) {
		titleLabel.setText(text);
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		// White title when selected, GOLD otherwise, discarding any color given to setTitleColor.
		titleLabel.getColor().set(selected ? Color.WHITE : GOLD);
		// Example: selected with highlighted set still gives gray; unselected and highlighted
		// gives red.
		setBackground(this.selected ? bgGray : highlighted ? bgRed : bgNormal);
	}

	static final Color GOLD = Color.valueOf("fbd93c");
	Drawable bgNormal;
	Drawable bgGray;
	Drawable bgRed;
	Drawable bgGreen;
	Drawable bgPurple;
	Drawable bgYellow;
	Label titleLabel;
	Image coinIcon;
	Label priceLabel;

	@Override
	public boolean handleInput(InputEvent event, int pointer) {
		return false;
	}

	public void setNormalBackground() {
		setBackground(bgNormal);
	}

	boolean highlighted;

	public void setPrice(String text) {
		priceLabel.setText(text);
	}

	/**
	 * Only stores the flag; the red background appears at the next setSelected(false).
	 */
	public void setHighlighted(boolean value) {
		this.highlighted = value;
	}

	public void setGrayBackground() {
		setBackground(bgGray);
	}

	/**
	 * Read by ButtonPressListener, which skips the press effect while it is true.
	 */
	boolean selected;

	public void setPurpleBackground() {
		setBackground(bgPurple);
	}

	public void setRedBackground() {
		setBackground(bgRed);
	}

	public void setGreenBackground() {
		setBackground(bgGreen);
	}

	public void setYellowBackground() {
		setBackground(bgYellow);
	}

	public boolean isSelected() {
		return selected;
	}

}
