/*
 * Floating animated box whose countdown label follows the player's foreign box timer. About once
 * per second it reads that timer from the profile and shows it as hours, minutes and seconds. The
 * label is hidden while the timer is exactly zero, and the widget is removed from its parent once
 * the timer goes negative. The timer value is only read here, never changed.
 */
package com.c.a.a.ui;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationStateData;
import com.c.a.a.assets.AnimationStateHolder;
import com.esotericsoftware.spine.Skeleton;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.artifactui.AnimatedActor;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.SpineCache;
import com.privodex.game.security.UiUtils;
import com.privodex.game.widget.HitTarget;

class JadeBoxTimer extends Stack implements HitTarget {
	
	final TopBar screen;
	
	AnimatedActor animation;
	Label label;
	
	float elapsed;
	
	public JadeBoxTimer(TopBar screen) {
		this.screen = screen;
		
		AssetLoader assets = ServiceLocator.get().getInstance(AssetLoader.class);
		
		SpineCache spineCache = ServiceLocator.get().getInstance(SpineCache.class);
		AnimationStateData boxData = spineCache.getActor("Jade_box");
		AnimationStateHolder state = new AnimationStateHolder(boxData);
		state.setAnimation(0, "fly", true);
		
		animation = new AnimatedActor(assets.batches, new Skeleton(boxData.getSkeletonData()), state);
		animation.setPosition(130, 570);
		animation.setOffset(90, 76);
		
		label = new Label("", assets.getMediumLabelStyle());
		label.setAlignment(Align.center | Align.bottom);
		label.setFontScale(0.8f);
		
		addActor(animation);
		addActor(label);
		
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

	@Override
	public void act(float delta) {
		super.act(delta);
		
		// refresh the countdown once per second
		elapsed += delta;
		// The accumulator resets to zero rather than carrying over, so each refresh lands slightly
		// past one second.
		if (elapsed > 1.f) {
			elapsed = 0.f;
			updateCountdown();
		}
	}
	
	private void updateCountdown() {
		GameProfile profile = ServiceLocator.get().getInstance(GameProfile.class);
		// The cast drops any fractional part, so a timer holding 59.9 would show as 00:00:59.
		int count = (int) profile.player.foreignBoxTime;
		
		if (count > 0) {
			int hour = count / 3600;
			int minute = (count / 60) % 60;
			int second = count % 60;
			
			label.setText(String.format("%02d:%02d:%02d", hour, minute, second));
			label.setVisible(true);
		} else if (count < 0) {
			remove();
		} else {
			// At exactly zero the box stays on screen but its label is hidden.
			label.setVisible(false);
		}
	}
}
