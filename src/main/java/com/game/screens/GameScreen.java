/*
 * Home game scene made of a TopBar layer and an optional moving-light overlay drawn behind it.
 * onShow refreshes the bar, switches to home music, registers the back-key handler and posts event
 * 1033. release unregisters that handler, so the two calls pair up. setPaused and refresh both go
 * through setOverlayVisible, which hides the bar's own background whenever the overlay is shown.
 */
package com.game.screens;

import com.badlogic.gdx.InputAdapter;
import com.engine.base.scene.Scene;
import com.framework.core.service.EventBus;
import com.framework.core.service.ServiceLocator;
import com.game.client.main.MainGame;
import com.c.a.a.assets.DebugFlags;
import com.c.a.a.assets.GameProfile;
import com.c.a.a.assets.ModeFlags;
import com.c.a.a.assets.MusicManager;
import com.c.a.a.effect.ActorRemover;
import com.c.a.a.ui.MovingLightBackground;
import com.c.a.a.ui.TopBar;

public class GameScreen 
extends Scene
{

	protected InputAdapter inputHandler = new BackKeyHandler(this);
	MovingLightBackground overlay;
	TopBar board;
	MainGame game;
	
	
	public GameScreen(MainGame game) {
		this.game = game;
		
		board = new TopBar(this);
		addLayer(board);
		
		board.refreshDisplays();
	}


	@Override
	public void release() {
		super.release();
		getInputMultiplexer().removeProcessor(inputHandler);
	}
	
	
	public void setOverlayVisible(boolean visible) {
		board.setBackgroundVisible(!visible);
		
		// The overlay is created once and then reused. Removing it first lets it be put back just
		// before the board, so it always draws beneath the board.
		if(visible) {
			if(overlay == null) {
				overlay = new MovingLightBackground(this);
			}
			overlay.remove();
			getRoot().addActorBefore(board, overlay);
		} else {
			if(overlay != null) {
				overlay.remove();
			}
		}
	}
	
	@Override
	public void onShow() {
		super.onShow();
		board.refreshDisplays();
		
		MusicManager sm = ServiceLocator.instance().getInstance(MusicManager.class);
		
		sm.stopBossMusic();
		sm.stopCurrentMusic();
		sm.playHomeMusic();
		
		// In mode 2 a bubble is shown at the status panel's bounds, and on Android the panel is
		// also removed.
		if(ModeFlags.isMode(2)) {
			
			game.getHud().showBubbleAt(board.getStatusPanelBounds(), true);
			
			if(DebugFlags.isAndroid) {
				ActorRemover.tryRemove(board.statusPanel);
			}
		}
		getInputMultiplexer().addProcessor(inputHandler);
		
		ServiceLocator.instance().getInstance(EventBus.class).post(1033, null);
	}
	
	
	public void setPaused(boolean paused) {
		board.setAlternateMode(paused);
		setOverlayVisible(paused);
	}



	public void refresh() {
		GameProfile gp = ServiceLocator.instance().getInstance(GameProfile.class);
		
		board.refreshDisplays();
		setOverlayVisible(gp.player.inForeignLand);
	}
	
	public MainGame getGameApp() {
		return game;
	}


	public TopBar getBoard() {
		return board;
	}
	
}
