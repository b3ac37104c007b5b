/*
 * Full-screen white overlay that covers a chapter change. requestLevel picks the chapter, and
 * fadeIn queues the chapter's decoration atlas and fades the overlay in. act then checks every 0.1
 * s. Only when the loader reports done and the fade-in has set loaded does fadeOut load the
 * mission and fade the overlay away.
 */
package com.game.screens;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.framework.core.service.ServiceLocator;
import com.game.client.main.MainGame;
import com.c.a.a.assets.AssetLoader;
import com.c.a.a.assets.HudManager;
import com.c.a.a.assets.MusicManager;
import com.game.data.ChapterInfo;

public class SceneTransition extends WidgetGroup 
{

	HudManager game;
	Image overlay;
	boolean loaded;
	
	float duration = 0.1f;
	float elapsed;
	boolean transitioning;
	
	ChapterInfo pendingLevel;
	
	
	public SceneTransition(HudManager game) {
		this.game = game;
		
		setFillParent(true);
		
		buildOverlay();
	}

	private void buildOverlay() {
		Skin skin = ServiceLocator.instance().getInstance(AssetLoader.class).getSkin();
		overlay = new Image(skin.getDrawable("block_white"));
		overlay.setFillParent(true);
		addActor(overlay);
	}
	
	private void fadeIn() {
		AssetLoader assets = ServiceLocator.instance().getInstance(AssetLoader.class);
		// The atlas is queued only if it is not already loaded, so a later request for the same
		// chapter reuses it.
		if(!assets.isLoaded(pendingLevel.decoRes)) {
			assets.load(pendingLevel.decoRes, TextureAtlas.class);
		}
		
		// Both flags control act: transitioning starts the polling, and loaded stays false until
		// the 0.3 s fade-in ends.
		loaded = false;
		transitioning = true;
		
		ServiceLocator.instance().getInstance(MusicManager.class).playSound("sfx_change_scene.mp3");
		
		overlay.clearActions();
		overlay.addAction(Actions.sequence(Actions.fadeIn(0.3f, Interpolation.pow2Out), Actions.run(new MarkLoadedRunnable(this))));
	}

	private void fadeOut() {
		GameStage gs = game.getGame().getGameScreen();
		gs.loadMission(pendingLevel);
		gs.getHeroView().refreshBattleState();

		overlay.clearActions();
		// Alpha is forced to 1 so that the fade-out starts from a fully covered screen, even if
		// the fade-in actions were cleared early.
		overlay.getColor().a = 1.0f;
		overlay.addAction(Actions.sequence(Actions.fadeOut(0.3f, Interpolation.pow2Out), Actions.run(new ReturnToMenuRunnable(this))));
	}

	// return if started a changing
	public boolean requestLevel(int level) {
		MainGame mg = game.getGame();
		GameStage gs = mg.getGameScreen();
		
		if(gs != null) {
			ChapterInfo li = gs.getState();
			// A null current chapter or a different id starts a transition. Asking for the chapter
			// already loaded, or having no game screen, returns false.
			if(li == null || li.id != level) {
				pendingLevel = mg.getGameData().chapters.get(level);
				fadeIn();
				
				return true;
			}
		}
		
		return false;
	}

	@Override
	public void act(float delta) {
		elapsed += delta;
		
		// elapsed is reset only inside this branch, so after an idle period the first check comes
		// on the next frame. At 60 fps, later checks come about every seventh frame (7 x 0.0167 =
		// 0.117 > 0.1).
		if(elapsed > duration && transitioning) {
			elapsed = 0.0f;

			if(ServiceLocator.instance().getInstance(AssetLoader.class).update()) {
				if(loaded) {
					transitioning = false;
					fadeOut();					
				}
			}
		}
		
		super.act(delta);
	}
	
}
