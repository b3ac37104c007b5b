/*
 * Draws a table-based button whose single centered label sits on one of four backgrounds, switched
 * by the style setters and setDisabled. The constructor registers it with UiUtils and
 * BattleHelper, and FarmingPanel attaches the claim click listener on top.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.security.UiUtils;

class ClaimButton extends Table implements HitTarget {
	final FarmingPanel panel;
	Drawable upgradeBg;
	Drawable greenBg;
	Drawable redBg;
	Drawable grayBg;
	Label label;
	boolean selected;

	public ClaimButton(FarmingPanel farmingPanel) {
		panel = farmingPanel;
		AssetLoader as = ServiceLocator.getInjector().getInstance(AssetLoader.class);
		Skin skin = as.getSkin();

		greenBg = UiUtils.wrapDrawable(skin.newDrawable("btn_bg_green"));
		upgradeBg = UiUtils.wrapDrawable(skin.newDrawable("btn_lv_up"));
		redBg = UiUtils.wrapDrawable(skin.newDrawable("btn_bg_red"));
		grayBg = UiUtils.wrapDrawable(skin.newDrawable("btn_bg_gray"));

		setBackground(greenBg);

		// The label fills the whole cell, so the text centers across the full size the panel gives
		// the button (120 by 70).
		add(label = new Label("Claim", as.getMediumLabelStyle())).expand().fill();
		label.setAlignment(Align.center);
		UiUtils.registerTarget(this);
		BattleHelper.addClickListener(this);
	}

	public void setText(String s) {
		label.setText(s);
	}

	/**
	 * Returns false for every event, leaving clicks to the attached ClickListeners.
	 */
	@Override
	public boolean handleInput(InputEvent event, int activeTexture) {
		return false;
	}

	@Override
	public Rectangle getBounds() {
		return UiUtils.getActorBounds(this);
	}

	/**
	 * Only a true value changes the look, to gray; false keeps whatever background is set, so
	 * callers follow it with a style setter, as FarmingPanel.refresh does.
	 */
	public void setDisabled(boolean setButtonDisable) {
		selected = setButtonDisable;

		if (selected) {
			setBackground(grayBg);
		}
	}

	public void setUpgradeStyle() {
		setBackground(upgradeBg);
	}

	public void setGreenStyle() {
		setBackground(greenBg);
	}

	public void setRedStyle() {
		setBackground(redBg);
	}
}
