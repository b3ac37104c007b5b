/*
 * Shows a nest image with a looping sleeping dragon animation on top and a hidden no-network tip
 * above them. refreshState reads the player's colour dragon level from the profile and locks the
 * widget when no dragon entry exists for the next level. fadeTip briefly shows the tip. The widget
 * registers itself as a hit target and gets a click listener at construction.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Scaling;
import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.artifactui.AnimatedActor;
import com.c.a.a.artifactui.TalkLabel;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.SpineCache;
import com.c.a.a.effect.BattleHelper;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.HitTarget;

class ColourDragonWidget extends WidgetGroup implements HitTarget {

	final TopBar screen;
	
	Image nestImage;
	AnimatedActor dragonAnim;
	TalkLabel noNetworkLabel;
	
	public ColourDragonWidget(TopBar screen) {
		this.screen = screen;
		
		AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
		SpineCache spineCache = ServiceLocator.get().getInstance(SpineCache.class);
		
		nestImage = new Image(assets.getSkin().getDrawable("nest_color_dragon"), Scaling.fit);
		nestImage.setSize(80, 48);
		
		AnimationStateData dragonData = spineCache.getActor("colour_dragon");
		dragonAnim = new AnimatedActor(assets.batches, new Skeleton(dragonData.getSkeletonData()), new AnimationStateHolder(dragonData));
		dragonAnim.getState().setAnimation(0, "sleep", true);
		
		dragonAnim.setOffset(40, 70);
		
		addActor(nestImage);
		addActor(dragonAnim);
		
		noNetworkLabel = new TalkLabel(BattleHelper.getLocalizedText("tip_color_dragon_no_network"));
		noNetworkLabel.setFontScale(0.6f);
		noNetworkLabel.pack();
		noNetworkLabel.setPosition(70, 80);
		// Alpha starts at zero so the tip stays invisible until fadeTip animates it in.
		noNetworkLabel.getColor().a = 0;
		
		addActor(noNetworkLabel);
		
		// Transform is enabled so that scale or rotation applied to the group is also drawn on its
		// children.
		setTransform(true);
		UiUtils.register(this);
		BattleHelper.addClickListener(this);
	}

	@Override
	public Rectangle getBounds() {
		return UiUtils.getBounds((Actor) this);
	}
	
	public void setDragonVisible(boolean value) {
		dragonAnim.setVisible(value);
	}
	
	@Override
	public boolean handleInput(InputEvent event, int keycode) {
		return false;
	}
	
	public void refreshState() {
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		int curLevel = profile.player.colorDragonLevel.get();

		// A null entry for the next level means no further level exists. For example, level 3 with
		// no entry 4 passes true to setHeadVisibility.
		setLocked(profile.colorDragons.get(curLevel + 1) == null);
	}

	public void setLocked(boolean value) {
		BattleHelper.setHeadVisibility(dragonAnim.getModel(), value);
	}

	public void fadeTip() {
		// Clearing pending actions first restarts the sequence on repeated calls instead of
		// stacking fades, so the tip is fully shown again and stays about 4.4 seconds in total.
		noNetworkLabel.clearActions();
		noNetworkLabel.addAction(Actions.sequence(
				Actions.alpha(1f, 0.6f),
				Actions.delay(3.f),
				Actions.fadeOut(0.8f) ));
	}
}
