/*
 * A two-row cost button: the top row holds a currency icon and a count label, and the bottom row
 * holds a level-up caption spanning both columns. Callers pick one of three preloaded icon
 * drawables, set the count and caption text, and switch between a yellow and a gray background.
 * isGrayBackground reports the current state by comparing drawable references. The panel registers
 * itself as a hit target when built, and its handleInput never consumes input.
 */
package com.c.a.a.artifactui;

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
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.security.UiUtils;

class ArtifactCostPanel extends Table implements HitTarget {
	Label levelupLabel;
	Label countLabel;
	Image icon;
	final EpicArtifactCard owner;
	Drawable diamondIcon;
	Drawable longzuIcon;
	/**
	 * normalBg and grayBg are built once and reused, so the setters and isGrayBackground can
	 * compare backgrounds by identity.
	 */
	Drawable normalBg;
	Drawable grayBg;
	Drawable goldenFragmentIcon;
	
	public ArtifactCostPanel(EpicArtifactCard owner) {
		super();
		this.owner = owner;
		AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
		Skin skin = assets.getSkin();
		
		// newDrawable yields its own instance for each background, and the identity checks below
		// depend on these exact references.
		normalBg = UiUtils.wrapDrawable(skin.newDrawable("btn_bg_yellow"));
		grayBg = UiUtils.wrapDrawable(skin.newDrawable("btn_bg_gray"));
		
		setBackground(normalBg);
		
		pad(6f, 14f, 8f, 14f);
		
		diamondIcon = skin.getDrawable("diamond");
		longzuIcon = skin.getDrawable("longzu");
		goldenFragmentIcon = skin.getDrawable("fragment_golden");
		
		icon = new Image(diamondIcon, Scaling.fit);
		add(icon).size(30f).padRight(6f);
		
		// The count shows "150" until setCountText replaces it.
		countLabel = new Label("150", assets.getMediumLabelStyle());
		add(countLabel).left();
		countLabel.setFontScale(0.8f);
		
		row();
		levelupLabel = new Label(BattleHelper.getLocalizedText("text_levelup"), assets.getMediumLabelStyle());
		// colspan(2) lets the caption span the icon and count columns of the row above.
		add(levelupLabel).center().colspan(2);
		levelupLabel.setFontScale(0.8f);
		
		UiUtils.registerHitTarget(this);
		BattleHelper.refreshCharacterPose(this);
	}

	public void showDiamondIcon() {
		icon.setDrawable(diamondIcon);
	}
	
	public void showLongzuIcon() {
		icon.setDrawable(longzuIcon);
	}
	
	public void showFragmentIcon() {
		icon.setDrawable(goldenFragmentIcon);
	}
	
	public void setCountText(String cost) {
		countLabel.setText(cost);
	}
	
	public void setGrayBackground() {
		// The comparison is by reference, so setBackground runs only when the current background
		// is not this exact grayBg instance.
		if (getBackground() != grayBg) {
			setBackground(grayBg);
		}
	}
	
	public void setNormalBackground() {
		if (getBackground() != normalBg) {
			setBackground(normalBg);
		}
	}
	
	@Override
	public Rectangle getBounds() {
		return UiUtils.getBounds((Actor) this);
	}
	
	@Override
	public boolean handleInput(InputEvent event, int x) {
		// This always returns false, so this panel never reports the event as handled.
		return false;
	}
	
	public boolean isGrayBackground() {
		// The check is by reference, so any background other than the grayBg instance reads as not
		// gray.
		return getBackground() == grayBg;
	}

	public void setLevelupText(String levelUpTip) {
		levelupLabel.setText(levelUpTip);
	}
	
}
