/*
 * Row entry for OrbPickerDialog that shows a looping animated portrait, a name and a level label.
 * The owner's skin provides the frame, and setPet swaps the portrait animation through the owner's
 * getAnimation. The layout override places the level label under the name by hand. As a HitTarget
 * it reports its stage bounds and consumes no key input.
 */
package com.c.a.a.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.c.a.a.assets.AnimationCache;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.effect.BattleHelper;
import com.game.data.Tower;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.artifactui.AnimatedActor;
import com.privodex.game.widget.AnimationDrawable;
import com.privodex.game.widget.HitTarget;
import com.privodex.game.security.UiUtils;

class PetSlot extends Table implements HitTarget {
	final OrbPickerDialog owner;
	AnimatedActor portrait;
	Label nameLabel, levelLabel;
	Tower pet;

	public PetSlot (OrbPickerDialog owner) {
		this.owner = owner;

		AssetLoader assets = ServiceLocator.getInjector().getInstance(AssetLoader.class);
		AnimationCache animCache = ServiceLocator.getInjector().getInstance(AnimationCache.class);
		// The orb animation's frames are wrapped in a new looping animation at 0.1 seconds per
		// frame, so the cached animation's own timing and play mode are not changed. setPet later
		// replaces this portrait animation.
		Animation sprAnim = animCache.getAnimation("orb_thunder");
		Animation anim = new Animation(0.1f, sprAnim.getKeyFrames());
		anim.setPlayMode(PlayMode.LOOP);

		setBackground(UiUtils.wrapDrawable(owner.skin.newDrawable("frame_bg1")));

		portrait = new AnimatedActor(new AnimationDrawable(anim), Scaling.fit);
		add(portrait).size(70).pad(10);

		nameLabel = new Label("", assets.getMediumLabelStyle());
		add(nameLabel).expandX().center().padBottom(40).padRight(30);
		nameLabel.setFontScale(.9f);

		levelLabel = new Label("", assets.getMediumLabelStyle());
		levelLabel.setColor(Color.valueOf("ffcb21"));
		levelLabel.setFontScale(.6f);
		levelLabel.pack();
		// The level label is added as a free child rather than a table cell, so only the layout
		// override below places it. pack gives it a height before the first layout.
		addActor(levelLabel);

		UiUtils.setupLayout(this);
	}

	@Override
	public Rectangle getBounds () {
		return UiUtils.getStageBounds(this);
	}

	public void setPet (Tower tower) {
		this.pet = tower;

		// A null tower only clears the reference; the portrait and name keep showing the previous
		// pet.
		if (pet != null) {
			portrait.getAnimationDrawable().setAnimation(owner.getAnimation(tower));
			nameLabel.setText(BattleHelper.getLocalizedText(tower.name));
		}
	}

	@Override
	public void layout () {
		super.layout();

		// Example: with the name at y 50 and a label height of 20, the level label goes to y 20,
		// left-aligned with the name.
		levelLabel.setPosition(nameLabel.getX(), nameLabel.getY() - levelLabel.getHeight() - 10);
	}

	@Override
	public boolean handleInput (InputEvent event, int keyCode) {
		return false;
	}
	
	public Tower getPet() {
		return pet;
	}
	

}
