/*
 * Scene that pumps the AssetLoader on each frame and copies its progress to the LoadingView bar.
 * start resets the screen and shows it. The first frame on which loading completes posts event
 * 1003 with the finish action, once per start.
 */
package com.game.screens;

import com.engine.base.scene.Scene;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.game.client.main.MainGame;
import com.c.a.a.assets.AssetLoader;

public class LoadingScreen 
extends Scene 
{

	boolean finished;
	Runnable finishAction;
	Runnable noOpAction = new NoOpRunnable(this);
	MainGame game;
	AssetLoader assets;
	LoadingView loadingView;
	
	public LoadingScreen(MainGame game) {
		this.game = game;
		assets = ServiceLocator.instance().getInstance(AssetLoader.class);
		
		loadingView = new LoadingView(this);
		addLayer(loadingView);
	}

	public void start(Runnable action) {
		finished = false;
		// Passing null keeps the action given to the previous start.
		finishAction = action == null ? finishAction : action;
		ServiceLocator.instance().getInstance(EventBus.class).show(this);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		if(assets.update() && ! finished) {
			finished = true;
			ServiceLocator.instance().getInstance(EventBus.class).post(1003, finishAction);
			return;
		}
		
		float progress = assets.getProgress();
		loadingView.progressBar.setValue(progress);
	}
	
}
