/*
 * Chapter level button: a table with a "level.chapter" label above a row of star images, with
 * press feedback from LevelButtonListener and an exit confirmation on the back or escape key.
 * setStars both fills the stars and sets the locked state. A locked button gets a gray background
 * and label, draw switches to the gray shader, and the listener refuses touches.
 */
package com.c.a.a.artifactui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.SnapshotArray;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameController;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.shader.ShaderLib;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.security.UiUtils;
import com.framework.core.service.ServiceLocator;
import com.framework.core.ui.ActorGrid;

class LevelButton extends Table implements HitTarget {

	final ChapterPanel owner;

	private Label label;
	private ActorGrid starRating;

	private int level;

	private Drawable normalBackground;
	private Drawable grayBackground;

	boolean locked;

	public LevelButton(ChapterPanel owner, String chapter, int level) {
		super();
		this.owner = owner;
		AssetLoader rm = ServiceLocator.getInjector().getInstance(AssetLoader.class);
		Skin skin = rm.getSkin();
		this.level = level;
		normalBackground = UiUtils.wrapDrawable(skin
								.newDrawable("btn2_bg_light"));
		grayBackground = UiUtils.wrapDrawable(skin
								.newDrawable("btn2_bg_gray"));

		this.setBackground(normalBackground);

		// For level 3 and chapter "A" the label reads "3.A".
		label = new Label(new StringBuilder().append(level).append(".")
				.append(chapter).toString(), rm.getMediumLabelStyle());
		add(label).center().expandX().padTop(11);
		label.setFontScale(0.8f);
		row();
		starRating = new ActorGrid(1, 5, true);
		starRating.setSpacing(10, 0);
		// Every star starts full; setStars sets the real count.
		for (int i = 0; i < starRating.getCellCount(); i++) {
			starRating.addActor(new Image(skin.getDrawable("star_full"),
							Scaling.fit));
		}

		add(starRating).pad(0, 30, 5, 30).size(170, 35);

		UiUtils.setupTable(this);
		// Needed for the scale applied on press; the listener turns it off again on release.
		this.setTransform(true);
		this.addListener(new LevelButtonListener(this));
	}

	@Override
	public boolean handleInput(InputEvent e, int keyCode) {
		// Android BACK (4) and ESCAPE (111) open the exit confirmation. Stopping the event keeps
		// other handlers from seeing the key.
		if (keyCode == 4 || keyCode == 111) {
			ServiceLocator.getInjector().getInstance(GameController.class).screen
					.getUi().confirm(BattleHelper
									.getLocalizedText("tip_exit_game"),
							new ExitAppAction(this));
			e.stop();
			return true;
		}
		return false;
	}

	public void setStars(int step) {
		SnapshotArray<Actor> stars = starRating.getChildren();
		Skin skin = ServiceLocator.getInjector().getInstance(AssetLoader.class).getSkin();
		// With step 3 the first three stars are full and the rest empty; a negative step leaves
		// them all empty and locks the button.
		for (int i = 0; i < stars.size; i++) {
			((Image) stars.get(i)).setDrawable(skin.getDrawable(i < step ? "star_full" : "star_empty"));
		}
		if (step < 0) {
			this.locked = true;
			setBackground(grayBackground);
			label.setColor(ChapterPanel.colorGray);
		} else {
			this.locked = false;
			setBackground(normalBackground);
			label.setColor(Color.WHITE);
		}
	}

	public void setLabelText(String text) {
		label.setText(text);
	}

	public int getLevel() {
		return level;
	}

	public boolean isLocked() {
		return locked;
	}

	@Override
	public Rectangle getBounds() {
		return UiUtils.getBounds((Actor) this);
	}

	@Override
	public void draw(Batch batch, float alpha) {
		if (locked) {
			// The shader covers the background, label and stars drawn by super.draw; passing null
			// afterwards restores the batch default.
			batch.setShader(ShaderLib.grayShader);
			super.draw(batch, alpha);
			batch.setShader(null);
		} else {
			super.draw(batch, alpha);
		}
	}

}
