/*
 * A tappable table that shows a level-up title, a coin icon and a cost. In state 2 it hides these
 * and shows a centred overlay label instead. The state number picks the visible widgets, the
 * background and the disabled flag. Clicks are handled by the panel's UpgradeClickListener, and
 * ScaleOnPressListener gives the press shrink.
 */
package com.ralterix.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.security.UiUtils;
import com.framework.core.service.ServiceLocator;

class LevelUpButton extends Table implements HitTarget{
	final HeroUpgradePanel panel;
	Image coinIcon;
	Label costLabel;
	Label titleLabel;
	Label maxLabel;
	/**
	 * Read by ScaleOnPressListener to skip the press shrink, and set only by applyState.
	 */
	boolean disabled;
	Drawable upDrawable;
	Drawable lockedDrawable;
	Drawable maxDrawable;
	/**
	 * Starts at 0, and the constructor already builds the state-0 look. This matters because
	 * setState(0) on a new button returns early and never runs applyState.
	 */
	int state;
	
	public LevelUpButton(HeroUpgradePanel panel) {
		super();
		this.panel = panel;
		
		AssetLoader al = ServiceLocator.instance().getInstance(AssetLoader.class);
		Skin skin = al.getSkin();
		upDrawable = UiUtils.wrap(skin.newDrawable("btn_lv_up"));
		lockedDrawable = UiUtils.wrap(skin.newDrawable("btn_bg_gray"));
		maxDrawable = UiUtils.wrap(skin.newDrawable("btn_bg_golden"));
		setBackground(upDrawable);
		
		pad(5);
		add(titleLabel = new Label(BattleHelper.getLocalizedText("text_levelup"), al.getMediumLabelStyle())).expandX().center().colspan(2);
		titleLabel.setFontScale(1);
		titleLabel.setTouchable(Touchable.disabled);
		titleLabel.setColor(Color.valueOf("fbd93c"));
		// The padTop set here applies to the cells of the next row, so it puts 10 px between the
		// title and the coin and cost row.
		row().padTop(10);
		
		add(coinIcon = new Image(skin.getDrawable("coin"), Scaling.fit)).size(27).padLeft(10);
		add(costLabel = new Label("1000000", new LabelStyle(al.getMediumFont(), Color.WHITE))).left().width(140);
		costLabel.setFontScale(0.8f);
		costLabel.setAlignment(Align.center);
		costLabel.setTouchable(Touchable.disabled);
		
		// Kept outside the cell grid via addActor, so layout positions it by hand over the other
		// widgets.
		maxLabel = new Label(BattleHelper.getLocalizedText("text_prestige"), al.getMediumLabelStyle());
		maxLabel.setAlignment(Align.center);
		maxLabel.setVisible(false);
		addActor(maxLabel);
		
		// Transform must be on for the setScale calls in ScaleOnPressListener to change how the
		// button and its children are drawn.
		setTransform(true);
		
		UiUtils.register(this);
		
		addListener(new ScaleOnPressListener(this));
	}
	
	// 0: level up, 1: greyed out and not pressable, 2: prestige
	private void applyState() {
		// Any value other than 0, 1 or 2 is stored but leaves the look and the disabled flag as
		// they were.
		switch (state) {
		case 0:
			disabled = false;
			titleLabel.setVisible(true);
			coinIcon.setVisible(true);
			costLabel.setVisible(true);
			maxLabel.setVisible(false);
			setBackground(upDrawable);
			break;
		case 1:
			disabled = true;
			titleLabel.setVisible(true);
			coinIcon.setVisible(true);
			costLabel.setVisible(true);
			maxLabel.setVisible(false);
			setBackground(lockedDrawable);
			break;
		case 2:
			disabled = false;
			titleLabel.setVisible(false);
			coinIcon.setVisible(false);
			costLabel.setVisible(false);
			maxLabel.setVisible(true);
			setBackground(maxDrawable);
			break;
		default:
			break;
		}
	}
	
	@Override
	public Rectangle getBounds() {
		return UiUtils.getBounds(this);
	}
	
	public void setState(int state) {
		// Returning early on an unchanged state avoids resetting the background and visibility on
		// every refresh.
		if (this.state == state) return;
		this.state = state;
		applyState();
	}
	
	public void setCost(long cost) {
		costLabel.setText(BattleHelper.formatLargeNumber(cost));
	}
	
	public void setCostText(String text) {
		costLabel.setText(text);
	}

	@Override
	public boolean handleInput (InputEvent event, int button) {
		return false;
	}
	
	@Override
	public void layout() {
		super.layout();
		
		// Centres the overlay by hand. For example, a 220×120 button with a 100×30 label puts it
		// at (60, 45).
		maxLabel.setPosition((getWidth() - maxLabel.getWidth()) / 2, (getHeight() - maxLabel.getHeight()) / 2);
	}

	public int getState() {
		return state;
	}
}
