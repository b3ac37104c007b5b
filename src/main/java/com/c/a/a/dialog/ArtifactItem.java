/*
 * Renders one row of ArtifactListDialog as a Table: a title between two decorative images, then a
 * wrapped description spanning all three columns below it. The arrow icon and level label are
 * added with addActor rather than as cells, so the table layout ignores them and layout() places
 * them by hand after each pass. setSelected swaps the background and text colors between two
 * looks, and the text setters only replace label contents. As a HitTarget the row reports its
 * actor bounds, and handleInput always returns false.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.security.UiUtils;

class ArtifactItem extends Table implements HitTarget {
	final ArtifactListDialog parent;
	Drawable learnedBg;
	Drawable newBg;
	Label titleLabel;
	Label descLabel;
	Label levelLabel;
	Image arrowIcon;
	/**
	 * Starts false, which matches the learned background and visible arrow set up in the
	 * constructor; setSelected compares against it, so repeated calls with the same value change
	 * nothing.
	 */
	boolean selected;

	public ArtifactItem(ArtifactListDialog parent) {
		this.parent = parent;
		AssetLoader as = ServiceLocator.getInjector().getInstance(AssetLoader.class);

		// Reads the parent's skin, so the dialog must already have its skin when rows are created.
		learnedBg = UiUtils.wrapDrawable(parent.skin.newDrawable("artifact_rect_learned_bg"));
		newBg = UiUtils.wrapDrawable(parent.skin.newDrawable("artifact_rect_new_bg"));
		arrowIcon = new Image(parent.skin.getDrawable("ic_arrow_down"));

		setBackground(learnedBg);
		pad(10);

		titleLabel = new Label("", as.getMediumLabelStyle());
		titleLabel.setColor(Color.valueOf("ffcb21"));
		descLabel = new Label("", as.getMediumLabelStyle());
		descLabel.setWrap(true);
		descLabel.setAlignment(Align.left | Align.center);
		descLabel.setFontScale(0.7f);

		levelLabel = new Label(BattleHelper.getFormattedText("tip_lv", 1), as.getMediumLabelStyle());
		levelLabel.setFontScale(0.8f);

		add(new Image(parent.skin.getDrawable("pleft"))).expandX().right();
		add(titleLabel).center().pad(5);
		add(new Image(parent.skin.getDrawable("pright"))).expandX().left();
		row();
		add(descLabel).size(600, 80).left().colspan(3);

		arrowIcon.pack();
		addActor(arrowIcon);

		addActor(levelLabel);
	}

	public void setSelected(boolean selected) {
		if (this.selected != selected) {
			this.selected = selected;
			if (selected) {
				setBackground(newBg);
				levelLabel.setColor(ArtifactListDialog.grayColor);
				titleLabel.setColor(ArtifactListDialog.grayColor);
				descLabel.setColor(ArtifactListDialog.grayColor);
				arrowIcon.setVisible(false);
			} else {
				setBackground(learnedBg);
				levelLabel.setColor(Color.WHITE);
				titleLabel.setColor(ArtifactListDialog.goldColor);
				descLabel.setColor(Color.WHITE);
				arrowIcon.setVisible(true);
			}
		}
	}

	public void hideArrow() {
		arrowIcon.setVisible(false);
	}

	public void setTitleText(String s) {
		titleLabel.setText(s);
	}

	public void setDescText(String s) {
		descLabel.setText(s);
	}

	public void setLevelText(String s) {
		levelLabel.setText(s);
	}

	@Override
	public void layout() {
		super.layout();
		float width = getWidth();
		float height = getHeight();

		// Centers the arrow horizontally and puts it just below the row's bottom edge: with width
		// 640 and a 40-wide arrow it lands at x 300, y minus its own height.
		arrowIcon.setPosition((width - arrowIcon.getWidth()) / 2f, -arrowIcon.getHeight());
		levelLabel.setPosition(20, height - levelLabel.getHeight() - 5);
	}

	@Override
	public boolean handleInput(InputEvent event, int activeTexture) {
		return false;
	}

	@Override
	public Rectangle getBounds() {
		return UiUtils.getActorBounds(this);
	}
}
