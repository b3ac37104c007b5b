/*
 * Shows a combo total and a rating badge. showCombo resets the state and queues the badge
 * animation. act then counts the label up from 0 to the target over duration seconds with pow2Out
 * easing. layout places the three children at fixed offsets inside the 220 by 80 preferred size.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.effect.BattleHelper;
import com.framework.core.service.ServiceLocator;

class ComboWidget extends WidgetGroup {
	private boolean animating;
	private int comboCount;
	private float elapsed;
	/**
	 * Length of the count-up in seconds; act divides elapsed by it to get progress from 0 to 1.
	 */
	private float duration = 1f;

	private Image comboImage;
	private Label comboLabel;
	Image levelImage;

	public ComboWidget() {
		AssetLoader loader = ServiceLocator.get().getInstance(AssetLoader.class);
		Skin skin = loader.getSkin();

		this.comboImage = new Image(skin.getDrawable(BattleHelper.getLocalizedText("img_swipe_combo")));
		// The "155" text is only a placeholder; showCombo blanks it and act writes the counted
		// value.
		this.comboLabel = new Label("155", new LabelStyle(loader.getBigFont(), Color.WHITE));
		this.comboLabel.setFontScale(0.8f);
		this.comboLabel.setSize(120, 64);
		this.comboLabel.setAlignment(Align.right | Align.bottom);

		this.levelImage = new Image(skin.getDrawable("lv4_cn"));
		this.levelImage.setSize(87f, 36f);
		// A centered origin makes the badge's scale animation grow and shrink around its middle.
		this.levelImage.setOrigin(Align.center);

		this.addActor(this.comboImage);
		this.addActor(this.comboLabel);
		this.addActor(this.levelImage);
	}

	@Override
	public float getPrefHeight() {
		return 80;
	}

	@Override
	public float getPrefWidth() {
		return 220;
	}

	@Override
	public void layout() {
		super.layout();

		comboImage.setPosition(56, 0);
		comboLabel.setPosition(0, 4);
		levelImage.setPosition(130, 31);
	}

	public void showCombo(float delay, int count) {
		this.elapsed = 0;
		this.animating = true;
		this.comboCount = count;
		this.comboLabel.setText("");
		this.levelImage.clearActions();
		this.levelImage.setVisible(false);

		// A null name leaves the badge hidden with no action queued, so only the number is shown.
		String imageName = BattleHelper.getSwipeRateImage(count);

		if (imageName != null) {
			this.levelImage.setDrawable(ServiceLocator.get().getInstance(AssetLoader.class).getSkin().getDrawable(imageName));
			// The badge waits delay seconds, appears, plays the combo sound, jumps to scale 3,
			// then settles to scale 1 over 0.5 seconds with a swingOut overshoot.
			this.levelImage.addAction(Actions.sequence(Actions.delay(delay), Actions.show(),
					Actions.run(new PlayComboSoundRunnable(this)), Actions.scaleTo(3f, 3f),
					Actions.scaleTo(1f, 1f, 0.5f, Interpolation.swingOut)));
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		if (this.animating) {
			this.elapsed += delta;

			float progress = this.elapsed / this.duration;

			if (progress < 1f) {
				// Example: count 100 and elapsed 0.5 gives progress 0.5, and pow2Out(0.5) = 1 -
				// 0.25 = 0.75, so the label shows 75. The int cast truncates the value.
				int shown = (int) (Interpolation.pow2Out.apply(progress) * this.comboCount);
				this.comboLabel.setText(String.valueOf(shown));
			} else {
				// The last frame writes the exact count, because the truncated eased value can
				// stop short of it, and then ends the animation.
				this.comboLabel.setText(String.valueOf(this.comboCount));
				this.animating = false;
			}
		}
	}
}
