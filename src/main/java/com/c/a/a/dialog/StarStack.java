/*
 * Shows one rating star as an empty image with a full image stacked over it. playFillAnimation
 * pops the full star from zero scale after a delay and plays a sound. hideFullStar leaves only the
 * empty outline. sizeChanged keeps the full star's origin at the stack's center so the pop grows
 * from the middle.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.c.a.a.assets.AssetLoader;
import com.framework.core.service.ServiceLocator;

class StarStack extends Stack {
	Image emptyStar;
	Image fullStar;

	public StarStack() {
		Skin skin = ServiceLocator.get().getInstance(AssetLoader.class).getSkin();
		this.addActor(emptyStar = new Image(skin.getDrawable("star_empty")));
		this.addActor(fullStar = new Image(skin.getDrawable("star_full")));
	}

	public void hideFullStar() {
		fullStar.setVisible(false);
	}

	public void playFillAnimation(float delay) {
		// Clearing earlier actions lets a repeated call restart the pop from the beginning.
		this.fullStar.clearActions();
		this.fullStar.setVisible(true);

		// The star shrinks to 0 at once, waits delay seconds, plays the sound, then grows back to
		// 1 over 0.4 seconds with a swingOut overshoot.
		SequenceAction action = Actions.sequence(Actions.scaleTo(0f, 0f), Actions.delay(delay),
				Actions.run(new PlayStarSoundRunnable(this)), Actions.scaleTo(1f, 1f, 0.4f, Interpolation.swingOut));

		this.fullStar.addAction(action);
	}

	@Override
	protected void sizeChanged() {
		super.sizeChanged();

		// The check covers size changes that happen before the constructor has assigned fullStar.
		if (this.fullStar != null) {
			fullStar.setOrigin(this.getWidth() / 2f, this.getHeight() / 2f);
		}
	}
}
