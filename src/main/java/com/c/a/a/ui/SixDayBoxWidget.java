/*
 * Table that holds one looping fly animation of a box in a 190x81 cell and registers itself as a
 * hit target. It returns false for every key, leaving key handling to others. Its bounds come from
 * the same shared helper used by the other hit targets.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.artifactui.AnimatedActor;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.SpineCache;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.HitTarget;

class SixDayBoxWidget extends Table implements HitTarget {

	AnimatedActor animation;
	final TopBar screen;
	
	public SixDayBoxWidget(TopBar screen) {
		this.screen = screen;
		
		AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
		
		SpineCache spineCache = ServiceLocator.get().getInstance(SpineCache.class);
		AnimationStateData boxData = spineCache.getActor("sixday_box");
		AnimationStateHolder state = new AnimationStateHolder(boxData);
		state.setAnimation(0, "fly", true);
		
		animation = new AnimatedActor(assets.batches, new Skeleton(boxData.getSkeletonData()), state);
		// Unlike the stack-based boxes, this animation sits in a table cell, so its placement
		// comes from the cell rather than an explicit position.
		animation.setOffset(94, 40);
		
		add(animation).size(190, 81);
		
		UiUtils.register(this);
	}

	@Override
	public Rectangle getBounds() {
		return UiUtils.getBounds((Actor) this);
	}

	@Override
	public boolean handleInput(InputEvent event, int keycode) {
		return false;
	}
}
