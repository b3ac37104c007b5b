/*
 * Ending scene that holds one EndingView, whose constructor already starts its own looping track.
 * onShow posts event 1033 and stops both the current music and the boss music.
 */
package com.game.screens;

import com.engine.base.scene.Scene;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.c.a.a.assets.MusicManager;

public class EndingScreen extends Scene {
	
	EndingView view;
	
	public EndingScreen() {
		view = new EndingView(this);
		addActor(view);
	}
	
	@Override
	public void onShow() {
		super.onShow();
		ServiceLocator.instance().getInstance(EventBus.class).post(1033, null);
		
		MusicManager msm = ServiceLocator.instance().getInstance(MusicManager.class);
		msm.stopCurrentMusic();
		msm.stopBossMusic();
	}
	
}
